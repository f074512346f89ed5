package com.cynelia.gsp.ui.environment.fragment

/**
 * Vector map
 */
private const val MAP_TYPE_VECTOR: Int = 1

/**
 * Satellite Map
 */
private const val MAP_TYPE_STATE: Int = 2

/**
 * 地图默认缩放比
 */
private const val MAP_ZOOM: Float = 10.8f

private const val MAP_MIN_ZOOM: Float = 8.7f
private const val MAP_MAX_ZOOM: Float = 18.0f

/**
 * 每隔 30 分钟网络获一次站点位置
 */
private const val UPDATE_STATION_INTERVAL: Long = 30L * 60 * 1000
