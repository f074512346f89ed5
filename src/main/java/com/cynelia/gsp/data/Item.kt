package com.cynelia.gsp.data

/**
 * 污染物名称与数值
 */
data class Item(
    var name: String,
    var value: String
)
