/*
 * Supplies the tab titles and underline indicator for a MagicIndicator CommonNavigator on the
 * station ranking screen. One ColorTransitionPagerTitleView is built per entry of indicatorTitles,
 * in bold 15sp text with fixed normal and selected colours. Tapping a title only reports its index
 * to the listener; the host must switch pages or data itself.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.content.Context
import com.cynelia.gsp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StationRankIndicatorAdapter(
    private val indicatorTitles: Array<String>,
    internal var listener: OnStationRankIndicatorListener?,
) :
    CommonNavigatorAdapter() {
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.normalColor =
            context!!.getColor(R.color.station_rank_indicator_un_select)
        simplePagerTitleView.selectedColor = context.getColor(R.color.station_rank_indicator_select)
        simplePagerTitleView.textSize = 15f
        simplePagerTitleView.paint.isFakeBoldText = true
        simplePagerTitleView.text = indicatorTitles[index]
        // index is captured per title, so each title reports its own position.
        simplePagerTitleView.setOnClickListener { listener?.onClickIndicator(index) }
        return simplePagerTitleView
    }

    override fun getCount(): Int {
        // The navigator asks for titles at indices 0 until this count, so index in getTitleView
        // always falls within indicatorTitles.
        return indicatorTitles.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(context!!.getColor(R.color.station_rank_indicator_select))
        // This second assignment is the mode in effect; MODE_EXACTLY draws a line of the fixed
        // lineWidth of 100f rather than the title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = 100f
        indicator.lineHeight = 4f
        return indicator
    }

    interface OnStationRankIndicatorListener {
        fun onClickIndicator(index: Int)
    }
}
