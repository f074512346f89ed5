/*
 * Renders one pollutant reading per row for map AQI panels, using a layout the caller chooses.
 * Each row gets a formatted name and value. Its background and text color are looked up in
 * GetFacoColor from the pollutant name and the numeric value.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.text.TextUtils
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapFacoData
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 地图AQI的Adapter
 */
class MapAQIAdapter(data: MutableList<MapFacoData>?, layoutResId: Int) : BaseQuickAdapter<MapFacoData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MapFacoData) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        // The name must match exactly; the "PM25" and "PM2.5" spellings both get the same PM2.5
        // symbol.
        when (item.name) {
            "O3" -> tvName.text = SymbolUtil.getO3Symbol()
            "NO2" -> tvName.text = SymbolUtil.getNO2Symbol()
            "SO2" -> tvName.text = SymbolUtil.getSO2Symbol()
            "PM10" -> tvName.text = SymbolUtil.getPM10Symbol()
            "PM25" -> tvName.text = SymbolUtil.getPM25Symbol()
            "PM2.5" -> tvName.text = SymbolUtil.getPM25Symbol()
            else -> tvName.text = item.name
        }
        val tvValue = holder.getView<TextView>(R.id.tv_value)
        // An empty value is written back into the item as "0", so the float parsing for colors
        // below gets a number and later binds of the same item show 0.
        if (TextUtils.isEmpty(item.value)) {
            item.value = "0"
            tvValue.text = item.value
        } else {
            tvValue.text = SymbolUtil.getSymbolText(item.value)
        }
        holder.setBackgroundResource(R.id.ll_bg, GetFacoColor.getStationDetailPollutantBg(item.name, item.value.toFloat()))
        val textColor: Int = GetFacoColor.getTextColor(item.name, item.value.toFloat())
        tvName.setTextColor(textColor)
        holder.setTextColor(R.id.tv_value, textColor)
    }
}
