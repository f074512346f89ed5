/*
 * Holds one month's counts of days at each air-quality grade, plus dayCount and a pollutant
 * string.
 */
package com.cynelia.gsp.data.response

data class FineDatesResponse(
    var noneDay: Int,
    var dayCount: Int,
    var month: String,
    var moderatePollutionDay: Int,
    var goodDay: Int,
    var severePollutionDay: Int,
    var excellentDay: Int,
    var seriousPollutionDay: Int,
    var pollutant: String,
    var mildPollutionDay: Int
)
