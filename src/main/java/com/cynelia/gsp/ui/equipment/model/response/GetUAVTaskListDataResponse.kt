/*
 * Wraps one page of UAV task entries with its paging numbers; list may be null and defaults to
 * empty.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetUAVTaskListDataResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: List<UAVTaskListDataModel>? = mutableListOf(),
)
