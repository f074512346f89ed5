/*
 * Handles taps on a day cell inside one month of the station calendar. The tapped position is
 * looked up in the inner day adapter. Only real days with a valid date open a
 * StationCalendarAQIInfoDialog for that day, built on the month adapter's context.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.view.View
import com.cynelia.gsp.ui.environment.dialog.StationCalendarAQIInfoDialog
import com.cynelia.gsp.ui.environment.model.response.StationCalendarMonth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class StationCalendarMonthAdapterConvertInlinedLetLambda1(
    private val innerAdapter: StationCalendarDayAdapter,
    private val itemAdapter: StationCalendarMonthAdapter,
    private val holder: BaseViewHolder,
    private val item: StationCalendarMonth
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes innerAdapter, the day adapter that raised the click, not the month
        // adapter.
        val data = innerAdapter.getItem(position)
        //点击空数据不处理
        if (!data.isRealData) {
            return
        }
        //有数据时未查询到AQI则不处理
        if (!data.isValidDate) {
            return
        }

        // The month adapter's context is used for the dialog.
        val dialog = StationCalendarAQIInfoDialog(itemAdapter.context, data)
        dialog.showDialog()
    }
}
