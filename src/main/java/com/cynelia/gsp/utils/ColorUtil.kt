/*
 * Packs 8-bit channels into ARGB or RGBA integers and reorders an ARGB color into RGBA.
 */
package com.cynelia.gsp.utils

import android.graphics.Color

object ColorUtil {
    fun argb2rgba(argb: Int): Int {
        return rgba(Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb))
    }

    fun argb(r: Int, g: Int, b: Int, a: Int): Int {
        return b or (g shl 8) or (r shl 16) or (a shl 24)
    }

    fun rgba(r: Int, g: Int, b: Int, a: Int): Int {
        // Each channel should be 0–255; larger values spill into the neighbouring byte.
        return (r shl 24) or (g shl 16) or (b shl 8) or a
    }
}
