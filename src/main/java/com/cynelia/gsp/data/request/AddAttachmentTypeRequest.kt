/*
 * Mutable request holder whose only field is a catalogue name string.
 */
package com.cynelia.gsp.data.request

data class AddAttachmentTypeRequest(
    var catalogueName: String
)
