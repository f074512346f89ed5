/*
 * Binds pollutant selector rows for the 24-hour AQI view, where each MapModelData item becomes one
 * TextView label whose selected state follows the item's flag. The five listed pollutants are
 * shown as formatted symbols from SymbolUtil, and any other name is shown unchanged.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapModelData
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 说明：24小时方式展示的AQI Adapter
 */
class Map24AQIAdapter(data: MutableList<MapModelData>?) : BaseQuickAdapter<MapModelData, BaseViewHolder>(R.layout.item_24_map_aqi, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MapModelData) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.isSelected = item.isSelect
        // The first substring that matches wins, so a name such as "PM2.5 avg" shows the PM2.5
        // symbol.
        when {
            item.name.contains("PM2.5") -> tvName.text = SymbolUtil.getPM25Symbol()
            item.name.contains("PM10") -> tvName.text = SymbolUtil.getPM10Symbol()
            item.name.contains("SO2") -> tvName.text = SymbolUtil.getSO2Symbol()
            item.name.contains("NO2") -> tvName.text = SymbolUtil.getNO2Symbol()
            item.name.contains("O3") -> tvName.text = SymbolUtil.getO3Symbol()
            else -> tvName.text = item.name
        }
    }
}
