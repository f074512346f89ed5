/*
 * Mutable holder for a record id, scorer, type, score and start time.
 */
package com.cynelia.gsp.ui.coordination.evaluatedialog

data class EvaluateDialogData(
    var recordId: String,
    var scorer: String,
    var type: String,
    var score: String,
    var startTime: String
)
