/*
 * Rate-limits an action across all callers, letting it through at most once per two-second window.
 */
package com.cynelia.gsp.util

const val CLICK_DURATION = 2000L

object DoubleClickUtil {
    private var lastClickTime: Long = 0

    @Synchronized
    fun doubleClickCheck(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A rejected call leaves lastClickTime unchanged, so repeated attempts don't extend the
        // window.
        if (currentTime - lastClickTime >= CLICK_DURATION) {
            lastClickTime = currentTime
            return true
        } else {
            return false
        }
    }
}
