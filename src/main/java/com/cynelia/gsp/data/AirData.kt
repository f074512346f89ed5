/*
 * Mutable holder for one date's weather, air quality, temperature and wind, all kept as text.
 */
package com.cynelia.gsp.data

data class AirData(
    var date: String,
    var weather: String,
    var quality: String,
    var tempreture: String,
    var wind: String
)
