/*
 * Navigator adapter for the tabs of the patrol record list. getCount returns the number of titles,
 * and the navigator asks for one title view per index. Each title view changes color as its tab is
 * selected and, when clicked, reports its index to the listener. A single fixed-width line
 * indicator marks the selected tab.
 */
package com.cynelia.gsp.ui.patrol.adapter

import android.content.Context
import com.cynelia.gsp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 巡查记录 已上传/待上传 指示器
 */
class PatrolRecordListIndicatorAdapter(
    private val indicatorTitles: Array<String>,
    internal var listener: OnPatrolRecordListIndicatorListener?
) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        // Context.getColor(int) needs API 23 or later; the context is force-unwrapped.
        titleView.normalColor = context!!.getColor(R.color.station_rank_indicator_un_select)
        titleView.selectedColor = context.getColor(R.color.station_rank_indicator_select)
        titleView.textSize = 15f
        titleView.text = indicatorTitles[index]
        // The listener is read when the click happens, not when the view is built. Because it is a
        // nullable internal var, it can be set or replaced later, and clicks made while it is null
        // do nothing.
        titleView.setOnClickListener { listener?.onClickIndicator(index) }
        return titleView
    }

    override fun getCount(): Int {
        // The count equals the title array size, so each index passed to getTitleView is within
        // indicatorTitles.
        return indicatorTitles.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // In MODE_EXACTLY the line uses lineWidth as its width, 100 px here, whatever the width of
        // the title text.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(context!!.getColor(R.color.station_rank_indicator_select))
        indicator.lineWidth = 100f
        indicator.lineHeight = 4f
        return indicator
    }

    interface OnPatrolRecordListIndicatorListener {
        fun onClickIndicator(index: Int)
    }
}
