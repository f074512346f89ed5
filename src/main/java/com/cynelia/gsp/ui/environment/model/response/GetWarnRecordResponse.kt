/*
 * Holds one page of warning records with its page number, size and overall total.
 */
package com.cynelia.gsp.ui.environment.model.response

data class GetWarnRecordResponse(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: List<WarnRecordModel>
)
