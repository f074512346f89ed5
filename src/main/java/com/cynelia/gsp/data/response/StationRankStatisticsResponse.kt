/*
 * Groups a ranking, station counts and a list of analysis strings into one response.
 */
package com.cynelia.gsp.data.response

data class StationRankStatisticsResponse(
    var ranking: RankingModel,
    var station: StationModel,
    var analyze: List<String>
)
