/*
 * Carries a paged task-list query keyed by a serial number.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class GetUAVTaskListDataRequest(
    var serialNumber: String,
    var limit :Int,
    var page : Int
)
