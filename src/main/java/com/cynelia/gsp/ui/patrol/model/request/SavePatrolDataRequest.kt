/*
 * Save payload for a patrol: user, string timestamps, distance, task ids, track URL.
 */
package com.cynelia.gsp.ui.patrol.model.request

data class SavePatrolDataRequest(val userId: Long, val createTime: String, val updateTime: String, val patrolDistance: Double, val taskIdList: List<String>, val trajectoryUrl: String)
