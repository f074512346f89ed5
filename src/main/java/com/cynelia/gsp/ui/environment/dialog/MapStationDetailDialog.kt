package com.cynelia.gsp.ui.environment.dialog

private const val TYPE_MONITOR = 0 //监测站

private const val TYPE_STATION = 1 //微站

private const val TYPE_WARN = 2 //预警

private const val DEFAULT_PAGE_INDEX = 1 //初始页码

private const val PAGE_SIZE = 15 //请求的页面大小
