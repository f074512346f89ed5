/*
 * Binds the rows of the station ranking list. One metric type, held in mType, picks which value
 * and rank getValue and getRank read from each StationRankModel. The value also picks the row's
 * background through GetFacoColor.getStationRankBg. Rows fall back to the area name when the
 * station name is null, and to their list position when the rank is null.
 */
package com.cynelia.gsp.ui.environment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.StationRankModel
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.library.ext.checkEmpty
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale

/**
 * 站点排名列表适配器
 */
class StationRankListAdapter(data: MutableList<StationRankModel>, res: Int) :
    BaseQuickAdapter<StationRankModel, BaseViewHolder>(res, data) {

    /**
     * The default "Composite" matches no named case, so both lookups use the composite fields.
     */
    private var mType: String = "Composite"

    override fun convert(holder: BaseViewHolder, item: StationRankModel) {
        // The focus icon is gone, taking no space, unless the station is focused.
        holder.setGone(R.id.iv_focus, item.isFocus().not())
        holder.setText(R.id.tv_station_name, item.stationName ?: item.areaName)

        val value = getValue(mType, item)
        holder.setText(R.id.tv_pollutant, value as CharSequence?)

        val rank = getRank(mType, item)
        // A null rank falls back to the 1-based position, e.g. layoutPosition 0 shows "1".
        holder.setText(R.id.tv_station_rank, rank ?: (holder.layoutPosition + 1).toString())

        holder.setBackgroundResource(
            R.id.tv_pollutant,
            GetFacoColor.getStationRankBg(
                mType,
                if (value.isNullOrBlank()) -1f else value.toFloat()
            )
        )
    }

    /**
     * Changing the type does not refresh the list; rows already bound keep the old metric until
     * they are bound again.
     */
    fun setType(type: String) {
        mType = type
    }

    companion object {
        /**
         * Matching is case-sensitive: "PM25" and "PM2.5" both read pm25, while "pm25" or any
         * unknown type falls to the composite value. A non-empty composite is reformatted to two
         * decimals with Locale.US, so "3.456" becomes "3.46" with a dot separator.
         */
        fun getValue(mType: String, item: StationRankModel): String? {
            return when (mType) {
                "PM25" -> item.pm25
                "PM2.5" -> item.pm25
                "PM10" -> item.pm10
                "SO2" -> item.so2
                "NO2" -> item.no2
                "O3" -> item.o3
                "CO" -> item.co
                "AQI" -> item.aqi
                else -> {
                    if (!item.composite.checkEmpty()) {
                        String.format(Locale.US, "%.2f", item.composite?.toFloat())
                    } else {
                        item.composite
                    }
                }
            }
        }

        /**
         * Uses the same type cases as getValue, so the value and rank shown in a row always belong
         * to the same metric.
         */
        fun getRank(mType: String, item: StationRankModel): String? {
            return when (mType) {
                "PM25" -> item.pm25Rank
                "PM2.5" -> item.pm25Rank
                "PM10" -> item.pm10Rank
                "SO2" -> item.so2Rank
                "NO2" -> item.no2Rank
                "O3" -> item.o3Rank
                "CO" -> item.coRank
                "AQI" -> item.aqiRank
                else -> item.compositeRank
            }
        }
    }
}
