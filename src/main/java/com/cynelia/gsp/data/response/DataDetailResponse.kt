/*
 * Carries the same kinds of readings as DataDetailModel, plus source, serialNumber, name and
 * composite.
 */
package com.cynelia.gsp.data.response

/**
 * Names are lower-case here, for example aqi and pubtime. Only id, source, serialNumber, name,
 * pollutions and pubtime are non-null.
 */
data class DataDetailResponse(
    var id: String,
    var source: String,
    var serialNumber:String,
    var name:String,
    var aqi: String?,
    var composite: String?,
    var co: String?,
    var no2: String?,
    var o3: String?,
    var pm10: String?,
    var pm25: String?,
    var so2: String?,
    var humidity: String?,
    var pollutions: String,
    var pressure: String?,
    var pubtime: String,
    var temperature: String?,
    var windDirection: String?,
    var windSpeed: String?
)
