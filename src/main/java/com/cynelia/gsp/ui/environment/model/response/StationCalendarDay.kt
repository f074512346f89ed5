/*
 * Holds one day's air-quality and weather readings for a city as strings that default to empty,
 * plus two flags that start as true.
 */
package com.cynelia.gsp.ui.environment.model.response

data class StationCalendarDay(
    var aqi: String = "",
    var co: String = "",
    var no2: String = "",
    var o38h24h: String = "",
    var pm10: String = "",
    var pm25: String = "",
    var so2: String = "",
    var pollutions: String = "",
    var pubtime: String = "",
    var date: String = "",
    var quality: String = "",
    var belongArea: String = "",
    var cityCode: String = "",
    var cityName: String = "",
    var composite: String = "",
    var humidity: String = "",
    var pressure: String = "",
    var temperature: String = "",
    var windDirection: String = "",
    var windSpeed: String = ""
) {
    /**
     * Declared in the body, these flags stay out of the generated equals, hashCode, toString and
     * copy; JvmName gives Java callers getIsRealData/setIsRealData instead of isRealData.
     */
    @get:JvmName("getIsRealData")
    @set:JvmName("setIsRealData")
    var isRealData: Boolean = true

    @get:JvmName("getIsValidDate")
    @set:JvmName("setIsValidDate")
    var isValidDate: Boolean = true

}
