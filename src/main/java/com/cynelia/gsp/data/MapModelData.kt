package com.cynelia.gsp.data

/**
 * 地图模式/因子选项（类型、名称、是否选中）
 */
data class MapModelData(var type: Int, var name: String, var isSelect: Boolean)
