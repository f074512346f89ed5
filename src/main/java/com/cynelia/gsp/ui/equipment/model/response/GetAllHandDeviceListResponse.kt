/*
 * Holds one hand device entry as returned in a list, with every field a non-null mutable string.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetAllHandDeviceListResponse(
    var id: String,
    var name: String,
    var serialNumber: String,
    var operatorId: String,
    var status: String,
    var remark: String,
)
