/*
 * Mutable task and user ids; initial() starts both as empty strings.
 */
package com.cynelia.gsp.ui.task.handledetail

data class Transmission(
    var taskId: String,
    var userId: String
) {

    companion object {
        fun initial() = Transmission("", "")
    }
}
