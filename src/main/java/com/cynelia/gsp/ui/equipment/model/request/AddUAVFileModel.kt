/*
 * Immutable name and url pair for one file entry, used in the picture and video lists of
 * AddUAVFileRequest.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class AddUAVFileModel(
    val name: String,
    val url: String,
)
