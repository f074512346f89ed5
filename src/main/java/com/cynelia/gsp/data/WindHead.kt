/*
 * Mutable data class holding a point count plus Int, Double and Float header values.
 */
package com.cynelia.gsp.data

data class WindHead(
    var numberPoints: Int,
    var nx: Int,
    var ny: Int,
    var la1: Double,
    var lo2: Double,
    var la2: Double,
    var lo1: Double,
    var dx: Float,
    var dy: Float
)
