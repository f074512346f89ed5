/*
 * Pairs a mutable task id with a mutable user id.
 */
package com.cynelia.gsp.ui.task.handledetail

data class StarGiven(
    var taskId: String,
    var userId: String
)
