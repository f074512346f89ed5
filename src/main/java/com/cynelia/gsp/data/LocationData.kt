package com.cynelia.gsp.data

/**
 * 定位点：经纬度、定位时间（毫秒）、地址
 */
data class LocationData(
    var latitude: Double,
    var longitude: Double,
    var time: Long,
    var address: String
)
