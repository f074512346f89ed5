/*
 * Holds a picture's type and URL; HandleDetail fills type from an attachment's classFiled.
 */
package com.cynelia.gsp.ui.event.detail

data class PicRemote(var type: String, var url: String)
