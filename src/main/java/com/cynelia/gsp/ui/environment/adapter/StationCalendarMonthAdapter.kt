/*
 * Lists the months of a station calendar. Each month row shows its year and month label above a
 * seven-column grid of days, driven by a day adapter of its own.
 */
package com.cynelia.gsp.ui.environment.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.StationCalendarMonth
import com.cynelia.gsp.ui.environment.view.CalendarDateVerticalView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 站点日历-月适配器
 */
class StationCalendarMonthAdapter(
    monthList: List<StationCalendarMonth>, layoutId: Int,
) : BaseQuickAdapter<StationCalendarMonth, BaseViewHolder>(layoutId, monthList.toMutableList()), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: StationCalendarMonth) {
        // Year and month are joined with no separator, so the label depends on how each one is
        // stored as text.
        holder.getView<CalendarDateVerticalView>(R.id.view_month_date).setCalendarDate("${item.year}${item.month}")

        val rcyDay = holder.getView<RecyclerView>(R.id.rcy_day)
        // A new layout manager and day adapter are built on every bind, because a recycled row
        // must show the days of the month now bound. A missing day list gives an empty grid.
        rcyDay.layoutManager = GridLayoutManager(context, 7)
        StationCalendarDayAdapter(item.list.orEmpty().toMutableList(), R.layout.item_station_calendar_day_layout).let {
            it.setOnItemClickListener(StationCalendarMonthAdapterConvertInlinedLetLambda1(it, this, holder, item))
            rcyDay.adapter = it
        }
    }
}
