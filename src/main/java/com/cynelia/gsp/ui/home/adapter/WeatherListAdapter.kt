/*
 * Binds daily items into rows where one row at a time shows an indicator view and a selected
 * DayQualityView. The adapter keeps references to the last selected indicator and day view. The
 * first row bound while nothing is remembered becomes selected, and later binds start unselected.
 * A click moves the selection to the tapped row and then reports that item to the optional
 * listener.
 */
package com.cynelia.gsp.ui.home.adapter

import android.view.View

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.ui.views.DayQualityView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WeatherListAdapter(weatherAirData: MutableList<WeatherAirData>, listener: OnWeatherListAdapterListener?) :
    BaseQuickAdapter<WeatherAirData, BaseViewHolder>(R.layout.item_weather_list_layout, weatherAirData) {

    private var mLastIndicationView: View? = null
    private var mLastDayView: DayQualityView? = null
    private var mListener: OnWeatherListAdapterListener? = listener

    override fun convert(holder: BaseViewHolder, item: WeatherAirData) {
        val dayQualityView = holder.getView<DayQualityView>(R.id.view_day)
        dayQualityView.setData(item)

        // 单条点击下面的指示，同一时刻仅显示一个
        val indicationView = holder.getView<View>(R.id.view_indication)
        // Nothing is remembered yet, so this row becomes the default selection. The field is never
        // cleared afterwards, so every later bind goes to the else branch.
        if (mLastIndicationView == null) {
            mLastIndicationView = indicationView
            mLastDayView = dayQualityView

            mLastIndicationView!!.visibility = View.VISIBLE
            dayQualityView.isSelected = true
        } else {
            indicationView.visibility = View.INVISIBLE
            dayQualityView.isSelected = false
        }

        holder.itemView.setOnClickListener {
            // Tapping the already selected row changes nothing and does not notify the listener.
            if (mLastIndicationView == indicationView) {
                return@setOnClickListener
            }

            // The non-null assertion holds because a click can only come from a bound row, and the
            // first bind always sets this field.
            mLastIndicationView!!.visibility = View.INVISIBLE
            indicationView.visibility = View.VISIBLE

            mLastIndicationView = indicationView

            mLastDayView?.isSelected = false
            dayQualityView.isSelected = true
            mLastDayView = dayQualityView

            if (null != mListener) {
                mListener!!.onItemClick(item)
            }
        }
    }

    /**
     * Callback fired after a click has moved the selection to a different row.
     */
    interface OnWeatherListAdapterListener {
        fun onItemClick(weatherAirData: WeatherAirData)
    }
}
