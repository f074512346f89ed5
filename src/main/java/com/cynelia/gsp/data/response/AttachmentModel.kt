/*
 * Holds a catalogue string together with its list of URL strings.
 */
package com.cynelia.gsp.data.response

data class AttachmentModel(
    var catalogue: String,
    var url: List<String>
)
