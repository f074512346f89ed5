/*
 * Holds one detailed handheld device reading with its time, position and gas values.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetHandDeviceDataDetailResponse(
    var id: String,
    var checkDateTime: String,
    var checkPosition: String,
    var handheldEquipmentId: String,
    var co: String,
    var no2: String,
    var o3: String,
    var remark: String,
    var so2: String,
    var tvoc: String
)
