/*
 * Pairs a day string with that day's province ranking, held as an integer.
 */
package com.cynelia.gsp.data.response

data class RankingModel(
    var dayDate: String,
    var dayProvinceRanking: Int
)
