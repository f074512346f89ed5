/*
 * Holds one ranking row of counts, score, rank and scorer, which a multi-type list adapter shows
 * in a layout chosen by itemType.
 */
package com.cynelia.gsp.data

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ComprehensiveItem(
    var btnStatus: Int,
    var createTime: Long,
    var eventArchivedNum: Int,
    var eventRegisterNum: Int,
    var fenceWarningNum: Int,
    var gridName: String,
    var operatorName: String,
    var patrolNum: Int,
    var rank: Int,
    var score: String,
    var scorer: String = "",
    var recordId: String = "",
    var taskDistributionNum: Int,
    var taskEvaluationScore: Int,
    var avatar: String,
    var roleName: String): MultiItemEntity{

    /**
     * Set once at construction: an empty operatorName or the text "null" gives 1, any other name
     * gives 0; later edits to operatorName leave it unchanged.
     */
    override val itemType: Int =
            if (operatorName == null || operatorName.isEmpty() || operatorName == "null")
                1 //网格评级
            else 0  //人员评级
}
