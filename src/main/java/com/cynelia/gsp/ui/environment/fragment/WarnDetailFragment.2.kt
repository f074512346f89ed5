package com.cynelia.gsp.ui.environment.fragment

//地图最大显示
private const val MAP_MAX_ZOOM = 18f
//地图最小显示
private const val MAP_MIN_ZOOM = 8.7f
//创建事件请求码
private const val REQUEST_CODE_CREATE_EVENT = 1000
