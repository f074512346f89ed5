/*
 * Air-quality readings and rankings for a station, all kept as strings; Gson maps the JSON key
 * "PM2.5", which is not a legal Kotlin name, onto pm25.
 */
package com.cynelia.gsp.data

import com.google.gson.annotations.SerializedName

data class RCMIData(
    var AQI: String,
    var CO: String,
    var NO2: String,
    var O3: String,
    var PM10: String,
    @SerializedName("PM2.5") var pm25: String,
    var SO2: String,
    var cityRank: String,
    var dataTime: String,
    var pollutions: String,
    var rank: String,
    var stationName: String,
    var city:String
)
