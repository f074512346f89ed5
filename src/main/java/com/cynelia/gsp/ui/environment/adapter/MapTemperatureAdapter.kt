/*
 * Binds weather readings on the map, writing each MapFacoData name and value into its row
 * unchanged, without the symbol formatting or color lookup used for pollutants.
 */
package com.cynelia.gsp.ui.environment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapFacoData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 地图上的气象信息的adapter
 */
class MapTemperatureAdapter(data: MutableList<MapFacoData>?, layoutResId: Int) : BaseQuickAdapter<MapFacoData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MapFacoData) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_value, item.value)
    }
}
