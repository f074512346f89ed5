/*
 * Wraps one page of UAV monitor info entries with its paging numbers; list may be null and
 * defaults to empty.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetUAVMonitorInfoListDataResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: List<UAVMonitorInfoListDataModel>? = mutableListOf(),
)
