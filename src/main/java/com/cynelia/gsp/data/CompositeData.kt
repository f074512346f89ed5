package com.cynelia.gsp.data

/**
 * 综合指数数据
 */
data class CompositeData (
    // 一氧化碳
    var co: String,
    // 综合指数
    var composite: String,
    // 二氧化氮
    var no2: String,
    // 臭氧
    var o3: String,
    // PM10
    var pm10: String,
    // PM2.5
    var pm25: String,
    // 二氧化硫
    var so2: String,
    // 综合指数升降 0:上升  1：下降
    var compositeUpOrDecline: Int
) {
    /**
     * Only 0 counts as rising. 1 or any other value returns false.
     */
    fun isUp(): Boolean {
        return compositeUpOrDecline == 0
    }
}
