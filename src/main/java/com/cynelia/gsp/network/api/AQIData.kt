/*
 * Holds one air-quality reading parsed by Gson, with every value kept as a string.
 */
package com.cynelia.gsp.network.api

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the PM2.5 JSON key to pm25 through SerializedName; every other property uses its JSON
 * name as written.
 */
data class AQIData(
    var AQI: String,
    var CO: String,
    var NO2: String,
    var O3: String,
    var PM10: String,
    @SerializedName(value = "PM2.5")
    var pm25: String,
    var SO2: String,
    var pubtime: String,
    var city: String,
    var humidity: String,
    var pressure: String,
    var temperature: String,
    var windDirection: String,
    var windSpeed: String
)
