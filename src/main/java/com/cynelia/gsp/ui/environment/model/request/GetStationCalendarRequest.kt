/*
 * Holds a nullable time range, pollutant and city name for a station calendar request.
 */
package com.cynelia.gsp.ui.environment.model.request

data class GetStationCalendarRequest (
    var beginTime:String?,
    var endTime:String?,
    var pollution:String?,
    var cityName:String?
)
