package com.cynelia.gsp.data

/**
 * 我的网格列表项：名称、值（电话/排班）、类型（0 文本，1 电话）、是否显示分组标题、分组标题
 */
data class GridList(
    var name: String,
    var value: String,
    var type: Int,
    var isShowTitle: Boolean,
    var title: String
)
