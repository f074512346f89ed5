/*
 * Holds a station's calendar: a nullable list of month entries plus current and well day totals.
 */
package com.cynelia.gsp.ui.environment.model.response

data class GetStationCalendarResponse(
    var currentTotalDays: Int = 0,
    var months: List<StationCalendarMonth>? = null,
    var wellTotalDays: Int,
)
