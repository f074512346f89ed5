/*
 * Holds one paged result of device list rows.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetHandDeviceListDataResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: MutableList<HandDeviceListDataModel>? = mutableListOf()
)
