/*
 * Event carrying a single isSubmit flag, which defaults to false.
 */
package com.cynelia.gsp.event

data class ClosePreview(
    var isSubmit: Boolean = false
)
