/*
 * Carries an event's ID, button status, grid type and code, and subtype.
 */
package com.cynelia.gsp.ui.event.detail

data class Transmission(
    // 事件ID
    var id: String, var btnStatus: String,
    var gridType: String,
    var gridCode: String,
    // 事件细类
    var subType: String
) {
    companion object {
        /**
         * Sets all five fields to empty strings.
         */
        fun initial(): Transmission {
            return Transmission("", "", "", "", "")
        }
    }
}
