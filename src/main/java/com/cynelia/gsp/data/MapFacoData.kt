package com.cynelia.gsp.data

/**
 * 地图上的因子数据（名称、数值）
 */
data class MapFacoData(var name: String, var value: String)
