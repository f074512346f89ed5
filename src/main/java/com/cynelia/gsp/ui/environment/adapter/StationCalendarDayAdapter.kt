/*
 * Builds each cell of a station's monthly AQI calendar from one StationCalendarDay. Placeholder
 * cells that hold no real day are cleared and drawn transparent. Real days get a rounded
 * background: an AQI colour from GetFacoColor when the date is valid, a fixed grey otherwise. The
 * cell then shows the AQI value and the first listed pollutant, using SymbolUtil's symbol where
 * one matches, with both texts coloured by AQI.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.StationCalendarDay
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 站点日历-日适配器
 */
class StationCalendarDayAdapter(
    dateList: MutableList<StationCalendarDay>, layoutId: Int,
) : BaseQuickAdapter<StationCalendarDay, BaseViewHolder>(layoutId, dateList) {
    override fun convert(holder: BaseViewHolder, item: StationCalendarDay) {
        if (!item.isRealData) {
            // Every text is blanked before returning because holders are recycled, so a
            // placeholder would otherwise keep the previous day's number, value and pollutant.
            holder.getView<LinearLayout>(R.id.ll_day).setBackgroundColor(Color.TRANSPARENT)
            holder.setText(R.id.tv_value, "")
            holder.setText(R.id.tv_day, "")
            holder.setText(R.id.tv_first_pollutant, "")
            return
        }
        // pubtime must be an integer string, since parseInt throws otherwise; parsing drops
        // leading zeros, so "07" is shown as "7".
        holder.setText(R.id.tv_day, Integer.parseInt(item.pubtime).toString())
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        //设置圆角
        bg.cornerRadius = 10f
        if (item.isValidDate) {
            val color = GetFacoColor.getColor(
                "AQI",
                StringUtil.getFloatNotNull(item.aqi, -1f)
            )
            bg.setColor(color)
        } else {
            // Days without a valid date all share this grey, whatever their aqi holds.
            bg.setColor(Color.rgb(195, 195, 195))
        }
        holder.getView<LinearLayout>(R.id.ll_day).background = bg

        holder.setText(R.id.tv_value, item.aqi)
        val tvFirstPollutant = holder.getView<TextView>(R.id.tv_first_pollutant)
        var pollutantStr = item.pollutions
        // A blank list shows the placeholder "一", which matches no case below and is shown as is.
        if (pollutantStr.isBlank()) {
            pollutantStr = "一"
        } else {
            // Only the first of a comma-separated list is shown, e.g. "o3,pm10" gives "o3".
            pollutantStr = item.pollutions.split(",")[0]
        }
        // Matching runs on the upper-cased name, so "pm25", "PM25" and "pm2.5" all show the PM2.5
        // symbol.
        when (pollutantStr.uppercase()) {
            "PM25" -> tvFirstPollutant.text = SymbolUtil.PM25Symbol
            "PM10" -> tvFirstPollutant.text = SymbolUtil.PM10Symbol
            "SO2" -> tvFirstPollutant.text = SymbolUtil.SO2Symbol
            "NO2" -> tvFirstPollutant.text = SymbolUtil.NO2Symbol
            "O3" -> tvFirstPollutant.text = SymbolUtil.O3Symbol
            "PM2.5" -> tvFirstPollutant.text = SymbolUtil.PM25Symbol
            else -> {
                tvFirstPollutant.text = pollutantStr.uppercase()
            }
        }

        val textColor = GetFacoColor.getTextColor(
            "AQI",
            if (item.aqi.isNullOrEmpty()) 0f else item.aqi.toFloat()
        )
        holder.setTextColor(R.id.tv_value, textColor)
        holder.setTextColor(R.id.tv_first_pollutant, textColor)
    }
}
