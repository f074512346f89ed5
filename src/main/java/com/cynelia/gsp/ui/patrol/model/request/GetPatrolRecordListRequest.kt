/*
 * Paging, user id and an optional time filter for a patrol record query.
 */
package com.cynelia.gsp.ui.patrol.model.request

data class GetPatrolRecordListRequest(val page: Int, val userId: Long, val limit: Int, val timeType: String? = null)
