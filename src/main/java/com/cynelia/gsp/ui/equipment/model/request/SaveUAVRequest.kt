/*
 * Holds the fields sent to save a UAV; only id may be null.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class SaveUAVRequest(
    var id: String?,
    var model: String,
    var serialNumber: String,
    var name: String,
    var operatorId: String,
    var operatorPhone: String,
    var supplier: String,
    var status: String,
) {
    /**
     * Each function returns a fixed string for status, not a boolean.
     */
    companion object {
        fun isNormal() = "NORMAL"
        fun isOff() = "OFF"
        fun isFault() = "FAULT"
    }
}
