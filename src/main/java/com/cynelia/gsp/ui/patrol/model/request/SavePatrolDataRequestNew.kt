/*
 * Save payload for a patrol that also carries its stagnation points; every field is private.
 */
package com.cynelia.gsp.ui.patrol.model.request

class SavePatrolDataRequestNew(private var id: Long, private var userId: Long, isStart: Boolean, private var patrolDistance: Double,
                               private var taskIdList: List<String>, private var trajectoryUrl: String,
                               private var stagnationPoints: List<StagnationPointNew>) {
    /**
     * An isStart of true gives NOT_UPLOADED, and false gives UPLOADED.
     */
    private var status: String = if (isStart) "NOT_UPLOADED" else "UPLOADED"
}
