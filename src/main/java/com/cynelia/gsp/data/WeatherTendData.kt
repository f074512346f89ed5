/*
 * Holds one published weather reading, every measurement kept as a string.
 */
package com.cynelia.gsp.data

data class WeatherTendData(
    var pubtime: String,
    var temperature: String,
    var humidity: String,
    var airPressure: String,
    var windSpeed: String,
    var windDirection: String,
    var rain: String
)
