/*
 * Shows UAV monitoring records as rows of publish time, altitude and the reading for one chosen
 * pollutant. mPollutant decides which reading field convert shows. setSelectPollutant changes that
 * choice and redraws every row without touching the data.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.response.UAVMonitorInfoListDataModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UAVMonitorInfoListAdapter(
    layoutResId: Int,
    data: MutableList<UAVMonitorInfoListDataModel>,
    selectPollutant: String
) :
    BaseQuickAdapter<UAVMonitorInfoListDataModel, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * Holds the pollutant label that picks the value column; it starts from the constructor
     * argument.
     */
    private var mPollutant = selectPollutant

    override fun convert(holder: BaseViewHolder, item: UAVMonitorInfoListDataModel) {
        holder.setText(R.id.tv_time, item.pubTime)
        holder.setText(R.id.tv_height, item.altitude)
        // Labels must match exactly; any other label, including "TVOC" or an unknown string, falls
        // through to the TVOC reading.
        val value = when (mPollutant) {
            "PM2.5" -> item.PM25
            "PM10" -> item.PM10
            "SO2" -> item.SO2
            "NO2" -> item.NO2
            "O3" -> item.O3
            "CO" -> item.CO
            else -> item.TVOC
        }
        holder.setText(R.id.tv_value,value)
    }

    fun setSelectPollutant(selectPollutant: String){
        // A full notify is needed because every visible row shows the old pollutant's value.
        mPollutant = selectPollutant
        notifyDataSetChanged()
    }
}
