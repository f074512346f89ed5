/*
 * Holds one page of patrol record search results with paging counts.
 */
package com.cynelia.gsp.ui.patrol.model.response

import com.cynelia.gsp.data.SearchRecordData

data class GetPatrolRecordListResponse(
    val list: List<SearchRecordData>,
    val pageNum: Int,
    val pageSize: Int,
    val total: Int
)
