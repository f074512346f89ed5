/*
 * Holds resource ids for one statistic entry, plus a click callback.
 */
package com.cynelia.gsp.ui.statistic_analysis.model

data class StatisticAnalysisItemModel(
    var iconResId: Int,
    var titleResId: Int,
    var contentResId: Int,
    var listener: () -> Unit
)
