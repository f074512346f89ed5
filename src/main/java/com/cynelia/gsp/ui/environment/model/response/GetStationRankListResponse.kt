/*
 * Holds a list of station rank entries and their total count.
 */
package com.cynelia.gsp.ui.environment.model.response

data class GetStationRankListResponse(
    var list: List<StationRankModel>,
    var totalCount: Int,
)
