/*
 * Holds the mutable input for a handling request: only id and gridType are non-null, and
 * attachments are Pic values.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.gsp.data.Pic

data class HandleData(
    var id: String,
    var handlerWay: String?,
    var processDescription: String?,
    var personnelGridCode: String?,
    var userId: List<String>?,
    var attachmentList: List<Pic>?,
    var gridType: String,
    var timeLimit: String?
)
