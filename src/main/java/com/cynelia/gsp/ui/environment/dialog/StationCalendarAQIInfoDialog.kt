/*
 * Builds a popup describing one day of a station's AQI calendar. It has a header with city and
 * date, an AQI block whose background, level text and color follow the value, the primary
 * pollutants, and a two-column grid of six pollutant readings. Everything is filled once in init
 * from the StationCalendarDay passed in, so another day needs a new instance. showDialog then
 * sizes the window.
 */
package com.cynelia.gsp.ui.environment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.ui.environment.model.PollutantValueModel
import com.cynelia.gsp.ui.environment.model.response.StationCalendarDay
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cjt2325.cameralibrary.util.DeviceUtil

class StationCalendarAQIInfoDialog(private val mContext: Context, private val mAQIValue: StationCalendarDay) {

    private lateinit var mDialog: Dialog
    private lateinit var mAdapter: PollutantListAdapter

    init {
        val layoutInflater = LayoutInflater.from(mContext)
        val contentView: View = layoutInflater.inflate(R.layout.dialog_station_calendar_aqi_layout, null)
        val builder = AlertDialog.Builder(mContext)
        builder.setView(contentView)
        mDialog = builder.create()
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvNameDate = contentView.findViewById<TextView>(R.id.tv_name_date)
        // The city name comes from AreaConfigure, not from the day record.
        tvNameDate.text = mContext.getString(R.string.city_date, AreaConfigure.cityName, mAQIValue.date)

        // This one float drives the background, the level text, the text color and the shown
        // number.
        val aqi = StringUtil.getFloatNotNull(mAQIValue.aqi)
        contentView.findViewById<LinearLayout>(R.id.ll_aqi).setBackgroundResource(GetFacoColor.getStationCalendarAQIBg(aqi))
        val tvLevel: TextView = contentView.findViewById<TextView>(R.id.tv_aqi_level)
        tvLevel.text = mContext.getString(R.string.aqi_level, GetFacoColor.getLevelTextByValue("AQI", aqi))
        val tvAQIValue: TextView = contentView.findViewById<TextView>(R.id.tv_aqi_value)
        // The value is truncated, not rounded: 87.6 shows as 87.
        tvAQIValue.text = aqi.toInt().toString()

        // Level text and value share one color chosen from the AQI value.
        val textColor = GetFacoColor.getTextColor("AQI", aqi)
        tvLevel.setTextColor(textColor)
        tvAQIValue.setTextColor(textColor)

        val tvImportantPollutant = contentView.findViewById<TextView>(R.id.tv_important_pollutant_name)
        tvImportantPollutant.text = SymbolUtil.getSymbolText(mContext.getString(R.string.important_pollutant_text, mAQIValue.pollutions))

        val rcvItem = contentView.findViewById<RecyclerView>(R.id.rcv_item)
        // Two columns place the six readings in three rows.
        rcvItem.layoutManager = FullyGridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        mAdapter = PollutantListAdapter(replacePollutantList())
        rcvItem.adapter = mAdapter
    }

    /**
     * Returns the six readings in a fixed order: SO2, CO, NO2, O3, PM2.5, PM10. A missing value
     * becomes 0, and the O3 row shows the o38h24h field.
     */
    private fun replacePollutantList(): List<PollutantValueModel> {
        val list = ArrayList<PollutantValueModel>()
        val so2Name = "SO2"
        val so2Value = StringUtil.getStringNotNull(mAQIValue.so2, "0")
        list.add(PollutantValueModel(so2Name, so2Value))
        val coName = "CO"
        val coValue = StringUtil.getStringNotNull(mAQIValue.co, "0")
        list.add(PollutantValueModel(coName, coValue))
        val no2Name = "NO2"
        val no2Value = StringUtil.getStringNotNull(mAQIValue.no2, "0")
        list.add(PollutantValueModel(no2Name, no2Value))
        val o38h24hName = "O3"
        val o38h24hValue = StringUtil.getStringNotNull(mAQIValue.o38h24h, "0")
        list.add(PollutantValueModel(o38h24hName, o38h24hValue))
        val pm25Name = "PM2.5"
        val pm25Value = StringUtil.getStringNotNull(mAQIValue.pm25, "0")
        list.add(PollutantValueModel(pm25Name, pm25Value))
        val pm10Name = "PM10"
        val pm10Value = StringUtil.getStringNotNull(mAQIValue.pm10, "0")
        list.add(PollutantValueModel(pm10Name, pm10Value))
        return list
    }

    /**
     * Does nothing while the dialog is already showing; otherwise it shows the dialog and then
     * adjusts the window.
     */
    fun showDialog() {
        if (mDialog.isShowing) {
            return
        }
        mDialog.show()

        val window  =mDialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.DialogAnimations)
        val attributes = window?.attributes
        // Width is 90% of the screen width, truncated, so a 1080-pixel screen gives 972 pixels;
        // height wraps the content.
        attributes?.width = (DeviceUtil.getScreenWidth(mContext) * 0.9).toInt()
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
    }

    fun dismissDialog() {
        mDialog.dismiss()
    }

    /**
     * Binds each reading's name through SymbolUtil.getSymbolText and its value through
     * StringUtil.getStringNotNull.
     */
    class PollutantListAdapter(pollutantList: List<PollutantValueModel>) : BaseQuickAdapter<PollutantValueModel, BaseViewHolder>(R.layout.item_station_calendar_aqi_value_layout, pollutantList.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: PollutantValueModel) {
            holder.setText(R.id.tv_name, SymbolUtil.getSymbolText(item.name))
            holder.setText(R.id.tv_value, StringUtil.getStringNotNull(item.value))
        }
    }
}
