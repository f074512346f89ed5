/*
 * Response model for air quality readings plus weather conditions; every value, numeric readings
 * included, is held as a String.
 */
package com.cynelia.gsp.ui.home.model.response

import com.google.gson.annotations.SerializedName

data class GetPollutantQualityResponse(
    @SerializedName("aqi")
    val AQI: String,
    @SerializedName("co")
    val CO: String,
    @SerializedName("no2")
    val NO2: String,
    @SerializedName("o3")
    val O3: String,
    @SerializedName("pm10")
    val PM10: String,
    @SerializedName("pm25")
    val PM25: String,
    @SerializedName("so2")
    val SO2: String,
    @SerializedName("pubTime")
    val updateTime: String
,val pollutions:String,
val weather:String,
    val temperature:String,
    val wind:String,
    val windScale:String,
    val humidity:String,
    val pressure:String

)
