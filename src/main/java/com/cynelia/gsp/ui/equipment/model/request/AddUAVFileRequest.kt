/*
 * Immutable request that pairs an id with separate lists of picture and video AddUAVFileModel
 * entries.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class AddUAVFileRequest(
    val id: String,
    val pictures: List<AddUAVFileModel>,
    val videos: List<AddUAVFileModel>
)
