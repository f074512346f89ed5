/*
 * Holds one filter row. itemType returns the mutable type, so the adapter picks the title or
 * option layout from it each time the row is bound.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 筛选数据
 */
data class ScreenData(
    var isSelect: Boolean, //是否选中
    var isSingle: Boolean, //是否单选
    var name: String,
    var id: String,
    var dataType: String, //相同类型的属于一个对象并判断是否为单选
    var type: Int,
    var itemNum: Int,
) :
    MultiItemEntity {
    override val itemType: Int
        get() = type
}
