/*
 * Binds each forecast day into a list row that shows the weekday, the publish time, a min–max
 * range and a level badge for whichever pollutant is selected. mSelectPollutant holds that
 * pollutant key; it starts as "AQI" and changes only through setSelectPollutant. Every convert
 * call reads it twice: getPollutantRangeValue builds the range text, and getPollutantValue picks
 * the max value that drives the badge. Rows already on screen keep their old pollutant until they
 * are bound again.
 */
package com.cynelia.gsp.ui.home.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WeatherForecastListAdapter(weatherAirData: MutableList<WeatherAirData>) :
    BaseQuickAdapter<WeatherAirData, BaseViewHolder>(R.layout.item_weather_forecast_list_layout, weatherAirData) {

    // 默认显示AQI
    private var mSelectPollutant: String = "AQI"


    override fun convert(holder: BaseViewHolder, item: WeatherAirData) {
        // 显示周几
        holder.setText(R.id.tv_week, TimeUtil.getWeekText(item.pubTime, isShowToday = true, showFullWeek = true))

        holder.setText(R.id.tv_time, item.pubTime)

        // 显示区间
        holder.setText(R.id.tv_range, getPollutantRangeValue(item))

        // This one max value feeds all three GetFacoColor calls, so the badge background, text
        // colour and label always describe the same number.
        val tempValue = StringUtil.getFloatNotNull(getPollutantValue(item))

        // 标识条
        holder.setBackgroundResource(
            R.id.tv_level,
            GetFacoColor.getStationDetailPollutantBg(mSelectPollutant, tempValue)
        )
        holder.setTextColor(
            R.id.tv_level,
            GetFacoColor.getTextColor(mSelectPollutant, tempValue)
        )
        holder.setText(R.id.tv_level, GetFacoColor.getLevelTextByValue(mSelectPollutant, tempValue))


        holder.setText(R.id.tv_pollutant, SymbolUtil.getSymbolText(item.pollutions))
    }

    /**
     * Only stores the key. The caller must trigger a rebind, such as notifyDataSetChanged, before
     * visible rows show the new pollutant.
     */
    fun setSelectPollutant(pollutant: String) {
        mSelectPollutant = pollutant
    }

    private fun getPollutantValue(item: WeatherAirData): String {
        // ---------------------------通过污染物类型来取数值---------------------------
        var pollutantValue = ""
        // Only the daily maximum is used for the badge. Unlike the range lookup, "PM2.5" is not
        // matched here, so that key falls to else and returns the empty string.
        when (mSelectPollutant) {
            "CO" -> pollutantValue = item.coMax
            "O3" -> pollutantValue = item.o3Max
            "AQI" -> pollutantValue = item.aqiMax
            "NO2" -> pollutantValue = item.no2Max
            "SO2" -> pollutantValue = item.so2Max
            "PM10" -> pollutantValue = item.pm10Max
            "PM25" -> pollutantValue = item.pm25Max
            else -> {}
        }
        return pollutantValue
    }

    private fun getPollutantRangeValue(item: WeatherAirData): String {
        var range = ""
        // Each case formats the pollutant's min and max through label_pollutant_range after
        // StringUtil.getStringWithOut0. For example, with "SO2" the text is built from so2Min and
        // so2Max. "PM25" and "PM2.5" both read the pm25 fields, and any other key yields an empty
        // string.
        when (mSelectPollutant) {
            "CO" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.coMin),
                StringUtil.getStringWithOut0(item.coMax)
            )

            "O3" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.o3Min),
                StringUtil.getStringWithOut0(item.o3Max)
            )

            "AQI" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.aqiMin),
                StringUtil.getStringWithOut0(item.aqiMax)
            )

            "NO2" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.no2Min),
                StringUtil.getStringWithOut0(item.no2Max)
            )

            "SO2" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.so2Min),
                StringUtil.getStringWithOut0(item.so2Max)
            )

            "PM10" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.pm10Min),
                StringUtil.getStringWithOut0(item.pm10Max)
            )

            "PM25", "PM2.5" -> range = context.getString(
                R.string.label_pollutant_range,
                StringUtil.getStringWithOut0(item.pm25Min),
                StringUtil.getStringWithOut0(item.pm25Max)
            )

            else -> {}
        }
        return range
    }
}
