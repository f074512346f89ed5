/*
 * Left-axis formatter of the home trend chart. Rounding is half up on the exact double of the
 * float, so 0.456 gives 0.46 and 37.5 gives 38.
 */
package com.cynelia.gsp.ui.home.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

import java.math.BigDecimal

// 小于1的值保留两位小数，其余取整
class HomeFragmentInitQualityTrendViewClosure internal constructor() : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val bigDecimal = BigDecimal(value.toDouble())
        return if (value < 1) {
            bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        } else {
            bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString()
        }
    }
}
