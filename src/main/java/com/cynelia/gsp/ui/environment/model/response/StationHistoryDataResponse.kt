/*
 * Holds one page of station history records with paging counts.
 */
package com.cynelia.gsp.ui.environment.model.response

data class StationHistoryDataResponse (
    var list: List<StationHistoryData>?,
    var pageNum: Int,
    var pageSize: Int,
    var total: Int
)
