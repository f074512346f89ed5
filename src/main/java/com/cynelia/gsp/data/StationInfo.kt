/*
 * Bundles a station's pollutant readings, ranks and identity as plain strings.
 */
package com.cynelia.gsp.data

/**
 * Every field defaults to empty, so a no-argument instance is valid.
 */
data class StationInfo(
    var AQI: String = "",
    var CO: String = "",
    var NO2: String = "",
    var O3: String = "",
    var PM10: String = "",
    var PM25: String = "",
    var SO2: String = "",
    var city: String = "",
    var cityRank: String = "",
    var dataTime: String = "",
    var pollutions: String = "",
    var rank: String = "",
    var stationName: String = "",
)
