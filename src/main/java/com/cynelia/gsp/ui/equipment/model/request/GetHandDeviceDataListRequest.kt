/*
 * Mutable paging request for one equipmentId, carrying pageNo and pageSize as integers.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class GetHandDeviceDataListRequest(
    var equipmentId: String,
    var pageNo: Int,
    var pageSize: Int
)
