/*
 * Mutable holder for patrol, event and fence-warning counts with rank and score, labelled by type
 * and time.
 */
package com.cynelia.gsp.data

/**
 * Because currentTime has a default but later fields do not, leaving it out requires naming the
 * two arguments after it.
 */
data class AchievementData(
    var eventArchivedNum: Int,//事件归档数
    var eventRegisterNum: Int,//事件登记数
    var fenceWarningNum: Int,//围栏预警数
    var patrolNum: Int,//巡查总数
    var rank: Int,//排名
    var score: Int,//得分
    var type: String,//类型
    var time: String,
    var currentTime: Boolean = false,
    var taskDistributionNum: Int,
    var taskEvaluationScore: Int
)
