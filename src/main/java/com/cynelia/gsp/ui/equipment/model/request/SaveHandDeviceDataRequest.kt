/*
 * Carries one handheld check: its time, position, five gas readings as strings, and a remark.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class SaveHandDeviceDataRequest(
    var handheldEquipmentId: String,
    var checkDateTime: String,
    var checkPosition: String,
    var no2: String,
    var so2: String,
    var co: String,
    var o3: String,
    var tvoc: String,
    var remark: String
)
