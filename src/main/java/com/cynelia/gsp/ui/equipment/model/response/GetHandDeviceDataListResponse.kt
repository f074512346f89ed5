/*
 * Holds one page of device data records along with its paging counters.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetHandDeviceDataListResponse(
    var list: List<HandDeviceDataModel>,
    var pageNum: Int,
    var pageSize: Int,
    var total: Int
)
