/*
 * Holds one area's air-quality readings as strings: AQI and per-pollutant minimums and maximums,
 * quality labels, publish time and week.
 */
package com.cynelia.gsp.ui.home.model.response

/**
 * All twenty-four properties are mutable non-null Strings without defaults, so every constructor
 * call must supply each one.
 */
data class WeatherAirData(
    var aqiMax: String,
    var aqiMaxPollutions: String,
    var aqiMaxQuality: String,
    var aqiMin: String,
    var aqiMinPollutions: String,
    var aqiMinQuality: String,
    var areaCode: String,
    var areaName: String,
    var coMax: String,
    var coMin: String,
    var no2Max: String,
    var no2Min: String,
    var o3Max: String,
    var o3Min: String,
    var pm10Max: String,
    var pm10Min: String,
    var pm25Max: String,
    var pm25Min: String,
    var so2Max: String,
    var so2Min: String,
    var pollutions: String,
    var pubTime: String,
    var quality: String,
    var week: String
)
