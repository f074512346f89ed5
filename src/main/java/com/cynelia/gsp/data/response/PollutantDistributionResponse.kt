/*
 * Carries each pollutant's value as a string that Gson fills from JSON, with other read from a
 * separately named key.
 */
package com.cynelia.gsp.data.response

import com.google.gson.annotations.SerializedName

data class PollutantDistributionResponse(
    var so2: String,
    var no2: String,
    var co: String,
    var pm25: String,
    var pm10: String,
    var o3: String,
    @SerializedName("无") var other: String
)
