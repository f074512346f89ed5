/*
 * Holds one month of a station's calendar: day counts per category, month and year as strings, and
 * an optional list of day entries.
 */
package com.cynelia.gsp.ui.environment.model.response

data class StationCalendarMonth(

    var excellentDays: Int = 0,
    var heavyDays: Int = 0,
    var mildDays: Int = 0,
    var moderateDays: Int = 0,
    var month: String = "",
    var year: String = "",
    var severityDays: Int = 0,
    var list: List<StationCalendarDay>? = null,
    var wellDays: Int = 0
)
