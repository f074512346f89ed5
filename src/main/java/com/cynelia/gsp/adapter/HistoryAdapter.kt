/*
 * Lists station history rows showing station name, publish time, the key pollutant and one
 * measurement column chosen by mType. setType switches that column for all rows at once. Mixing in
 * LoadMoreModule enables the library's load-more support for this list.
 */
package com.cynelia.gsp.adapter

import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.StationHistoryData
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HistoryAdapter(data: MutableList<StationHistoryData>, res: Int) :
    BaseQuickAdapter<StationHistoryData, BaseViewHolder>(res, data),
    LoadMoreModule {
    //1、pm2.5,2、pm10, 3、SO2, 4、NO2, 5、CO, 6、O3, 7、气温, 8、湿度, 9、大气压, 10、风速, 11、降雨量, 12、AQI
    private var mType = "12"
    override fun convert(holder: BaseViewHolder, item: StationHistoryData) {
        val textView = holder.getView<TextView>(R.id.tv_sort_title_4)
        val pollutions = item.pollutions
        //pollutions	关键污染物
        when {
            pollutions.contains("PM2.5") -> {
                // pm2.5
                textView.text = SymbolUtil.PM25Symbol
            }
            pollutions.contains("PM10") -> {
                textView.text = SymbolUtil.PM10Symbol
            }
            pollutions.contains("SO2") -> {
                textView.text = SymbolUtil.SO2Symbol
            }
            pollutions.contains("NO2") -> {
                textView.text = SymbolUtil.NO2Symbol
            }
            pollutions.contains("O3") -> {
                textView.text = SymbolUtil.O3Symbol
            }
            else -> {
                textView.text = pollutions
            }
        }
        holder.setText(R.id.tv_sort_title_1, item.stationName)
        holder.setText(R.id.tv_sort_title_3, item.pubtime)

        // Codes follow the list above; for example, setType("3") puts each row's so2 value in this
        // column.
        val text = when (mType) {
            "1" -> item.pm25
            "2" -> item.pm10
            "3" -> item.so2
            "4" -> item.no2
            "5" -> item.co
            "6" -> item.o3
            "7" -> item.temperature
            "8" -> item.humidity
            "9" -> item.pressure
            "10" -> item.windSpeed
            "11" -> item.precipitation
            "12" -> item.aqi
            else -> "6"
        }
        holder.setText(R.id.tv_sort_title_5, text)

    }

    fun setType(type: String) {
        mType = type
        // Every row is rebound because the column choice is shared by all rows.
        notifyDataSetChanged()
    }


}
