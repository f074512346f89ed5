/*
 * Carries the name, serial number, status, operator id and remark for saving one handheld device.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class SaveHandDeviceRequest(
    var name: String,
    var serialNumber: String,
    var status: String,
    var operatorId: String,
    var remark: String
)
