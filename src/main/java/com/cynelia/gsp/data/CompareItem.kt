/*
 * Gson-mapped air-quality reading for one city and time; the JSON key "PM2.5" fills PM25.
 */
package com.cynelia.gsp.data

import com.google.gson.annotations.SerializedName

data class CompareItem(
    var AQI: String,
    var CO: String,
    var NO2: String,
    var O3: String,
    var PM10: String,
    @SerializedName("PM2.5")
    var PM25: String,
    var SO2: String,
    var city: String,
    var dataTime: String
)
