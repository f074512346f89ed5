package com.cynelia.gsp.data

/**
 * 底部加号菜单项
 */
data class MainMenuModel(
    var iconResId: Int,
    var textResId: Int,
    var gone: Boolean,
    var clickListener: () -> Unit
)
