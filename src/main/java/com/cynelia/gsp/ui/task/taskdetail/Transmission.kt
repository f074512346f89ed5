/*
 * Bundles five mutable string fields into one value. initial() returns an instance with every
 * field set to an empty string.
 */
package com.cynelia.gsp.ui.task.taskdetail

data class Transmission(
    var id: String,
    var btnStatus: String,
    var gridType: String,
    var gridCode: String,
    var detailsPage: String
) {
    companion object {
        fun initial(): Transmission {
            return Transmission("", "", "", "", "")
        }
    }
}
