/*
 * Lists map search results with one row per station, showing its name and a type label:
 * national-standard station when isNationType is set, otherwise small station.
 */
package com.cynelia.gsp.ui.environment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.MapStationModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MapSearchAdapter(data: MutableList<MapStationModel>?, layoutResId: Int) : BaseQuickAdapter<MapStationModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MapStationModel) {
        helper.setText(R.id.tv_station_name, item.stationName)
        helper.setText(R.id.tv_station_type, if (item.isNationType) "国标站" else "小型站")
    }
}
