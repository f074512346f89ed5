/*
 * Mutable request holder in which every field is a String, including the AQI, pollutant and
 * weather readings.
 */
package com.cynelia.gsp.data.request

/**
 * Data-class equals, hashCode and copy use all eighteen fields, so numeric readings compare as
 * exact text.
 */
data class AddEquipmentDataRequest(
    var id: String,
    var source: String,
    var name: String,
    var serialNumber: String,
    var pubtime: String,
    var AQI: String,
    var CO: String,
    var NO2: String,
    var O3: String,
    var PM10: String,
    var PM25: String,
    var SO2: String,
    var humidity: String,
    var pollutions: String,
    var pressure: String,
    var temperature: String,
    var windDirection: String,
    var windSpeed: String
)
