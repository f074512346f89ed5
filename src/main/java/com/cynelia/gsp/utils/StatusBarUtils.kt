/*
 * Sets a window's status bar color and whether its icons draw dark, with each step gated by API
 * level.
 */
package com.cynelia.gsp.utils

import android.os.Build
import android.view.View
import android.view.Window

object StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param colorIsLight 是否是亮色
     */
    fun setStatusBarColor(window: Window, color: Int, colorIsLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
        }

        // Below API 23 the light flag is left alone; OR sets it and AND with its inverse clears
        // it, keeping the other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = window.decorView.systemUiVisibility

            if (colorIsLight) {
                window.decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
