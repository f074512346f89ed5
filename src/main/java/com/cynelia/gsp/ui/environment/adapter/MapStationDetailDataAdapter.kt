/*
 * Shows a station's detail readings as striped rows, where each label is the name followed
 * directly by the value with no separator.
 */
package com.cynelia.gsp.ui.environment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapFacoData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MapStationDetailDataAdapter(data: MutableList<MapFacoData>?, layoutResId: Int) : BaseQuickAdapter<MapFacoData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MapFacoData) {
        holder.setText(R.id.tv_name, item.name + item.value)
        // Even positions 0, 2 and 4 get the shaded shape. Odd rows are set to 0, so a recycled
        // view drops any earlier stripe.
        if (holder.adapterPosition % 2 == 0) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.shape_station_detail_list_item_bg)
        } else {
            holder.setBackgroundResource(R.id.ll_bg, 0)
        }
    }
}
