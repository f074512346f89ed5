/*
 * Holds one station's reading at one publish time; every pollutant and weather value, including
 * AQI, is kept as a string that defaults to empty.
 */
package com.cynelia.gsp.ui.environment.model.response

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM.
 */
data class StationHistoryData(
    var stationName: String = "",
    var stationCode: String = "",
    var pollutions: String = "",
    var pubtime: String = "",
    var co: String = "",
    var aqi: String = "",
    var no2: String = "",
    var o3: String = "",
    var pm25: String = "",
    var pm10: String = "",
    var so2: String = "",
    var temperature: String = "",
    var humidity: String = "",
    var precipitation: String = "",
    var windSpeed: String = "",
    var windDirection: String = "",
    var pressure:String = ""
)
