/*
 * Event payload carrying edit mode plus total and selected warning counts.
 */
package com.cynelia.gsp.ui.environment.event

data class WarnCountUpdateEvent(
    var isEditStatus: Boolean,
    var allCount: Int,
    var selectCount: Int
)
