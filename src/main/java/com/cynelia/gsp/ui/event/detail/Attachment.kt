/*
 * Holds one attachment as three non-null strings; AppGridProcess.attachmentList keeps a list of
 * these.
 */
package com.cynelia.gsp.ui.event.detail

data class Attachment(
    var classFiled : String,
    var name : String,
    var url : String
)
