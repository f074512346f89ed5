/*
 * Holds width and height plus float minimum-maximum ranges for u and v.
 */
package com.cynelia.gsp.data

data class WindData(
    var width: Int,
    var height: Int,
    var uMin: Float, var uMax: Float,
    var vMin: Float, var vMax: Float
)
