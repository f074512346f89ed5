/*
 * Holds one evaluation detail record in which every field is a non-null, mutable String, so even
 * values like score and timestamp are kept as text.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

/**
 * As a data class, equals, hashCode, toString and copy use all eighteen fields, so changing any
 * var alters the instance's hash.
 */
data class EvaluateDetailModel(
    var attendanceNum: String,
    var btnStatus: String,
    var eventArchivedNum: String,
    var eventRegisterNum: String,
    var fenceWarningNum: String,
    var gridName: String,
    var id: String,
    var operatorName: String,
    var patrolNum: String,
    var recordId: String,
    var score: String,
    var scoreRank: String,
    var scorer: String,
    var taskDistributionNum: String,
    var taskEvaluationScore: String,
    var type: String,
    var belongTime: String,
    var timestamp: String
)
