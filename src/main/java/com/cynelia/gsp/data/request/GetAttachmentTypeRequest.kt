/*
 * Mutable page and limit integers plus a catalogue name; no bounds are checked.
 */
package com.cynelia.gsp.data.request

data class GetAttachmentTypeRequest(
    var page: Int,
    var limit: Int,
    var catalogueName: String
)
