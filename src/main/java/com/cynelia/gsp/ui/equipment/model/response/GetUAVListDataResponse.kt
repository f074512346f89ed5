/*
 * Wraps one page of UAV list entries with its paging numbers; list may be null and defaults to
 * empty.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetUAVListDataResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: List<UAVListDataModel>? = mutableListOf(),
)
