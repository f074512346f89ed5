/*
 * Wraps one page of to-do entries with its paging counters.
 */
package com.cynelia.gsp.data.response

data class NeedDoListResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: List<NeedDoListData>
)
