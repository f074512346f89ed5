/*
 * Holds one station reading with every value as a String; Gson binds the JSON key "pm2.5" to pm25.
 */
package com.cynelia.gsp.data.response

import com.google.gson.annotations.SerializedName

data class TopStationResponseData(
    var aqi: String,
    var co: String,
    var no2: String,
    var o3: String,
    var pm10: String,
    @SerializedName("pm2.5")
    var pm25: String,
    var pubtime: String,
    var so2: String,
    var stationCode: String,
    var stationName: String
)
