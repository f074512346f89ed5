package com.cynelia.gsp.data

/**
 * 折线图的一个点：xValue 时间（毫秒），yValue 数值
 */
data class LineData(val xValue: Long, val yValue: Int)
