/*
 * Splits a UAV task's files into separate video and picture lists, neither of which may be null.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetUAVTaskFileResponse(
    var videos: List<UAVTaskFileModel>,
    var pictures: List<UAVTaskFileModel>
)
