/*
 * Holds a name with float values for six pollutants plus an empty field.
 */
package com.cynelia.gsp.data

data class PollutantDistributionData(
    var name: String,
    var pm25: Float,
    var pm10: Float,
    var so2: Float,
    var co: Float,
    var o3: Float,
    var no2: Float,
    var empty: Float
)
