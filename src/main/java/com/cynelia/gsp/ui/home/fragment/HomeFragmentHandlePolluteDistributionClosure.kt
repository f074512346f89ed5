/*
 * Formats pie values as percent text with at most two decimals, so 33.3333 shows 33.33% and 25.0
 * shows 25%.
 */
package com.cynelia.gsp.ui.home.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

/**
 * 污染分布中的百分比格式器
 */
class HomeFragmentHandlePolluteDistributionClosure internal constructor() : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return DecimalFormat("#.##").format(value) + "%"
    }
}
