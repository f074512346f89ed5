/*
 * Carries one record of air-quality and weather readings, all as strings; only id, pollutions and
 * pubTime are non-null, so any single reading may be absent.
 */
package com.cynelia.gsp.data.response

data class DataDetailModel(
    var id: String,
    var AQI: String?,
    var CO: String?,
    var NO2: String?,
    var O3: String?,
    var PM10: String?,
    var PM25: String?,
    var SO2: String?,
    var humidity: String?,
    var pollutions: String,
    var pressure: String?,
    var pubTime: String,
    var temperature: String?,
    var windDirection: String?,
    var windSpeed: String?
)
