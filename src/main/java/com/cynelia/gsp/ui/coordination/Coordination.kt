/*
 * Holds one coordination item as a data class of mutable string properties, so equality and copy
 * cover all seventeen fields.
 */
package com.cynelia.gsp.ui.coordination

/**
 * Flags such as isRead are strings, and only the eight String? properties accept null.
 */
data class Coordination(
    var btnStatus: String?,
    var createTime: String?,
    var detailsPage: String?,
    var gridCode: String?,
    var gridName: String?,
    var gridType: String,
    var id: String,
    var isOversee: String,
    var isTimeOut: String,
    var name: String,
    var progressRatio: String?,
    var registrar: String,
    var status: String,
    var subBtnStatus: String?,
    var taskPriority: String?,
    var isRead: String,
    var type: String,
)
