/*
 * Renders each hand-held device check record as a card with its time, address and remark, plus an
 * edit icon that hands the record to OnHandDeviceDataListAdapterListener. Each card also holds a
 * nested three-column grid of five pollutant readings. Every bind creates a new layout manager,
 * string list and child HandDeviceDataPollutantListAdapter for that row's inner RecyclerView.
 */
package com.cynelia.gsp.ui.equipment.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceDataModel
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HandDeviceDataListAdapter(
    layoutResId: Int,
    data: MutableList<HandDeviceDataModel>,
    private val mListener: OnHandDeviceDataListAdapterListener
) :
    BaseQuickAdapter<HandDeviceDataModel, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: HandDeviceDataModel) {
        // Parses checkDateTime with a pattern that includes seconds, then formats it again without
        // seconds, so only minute precision is shown.
        holder.setText(R.id.tv_time, TimeUtil.millis2String(
            TimeUtil.string2Millis(
                item.checkDateTime,
                "yyyy/MM/dd HH:mm:ss"
            ), "yyyy/MM/dd HH:mm"
        ))
        holder.setText(
            R.id.tv_address,
            context.getString(R.string.label_check_address_str, item.checkPosition)
        )
        // A null or blank remark is replaced by the empty_data string before it goes into the
        // remark format.
        holder.setText(
            R.id.tv_remark, context.getString(
                R.string.text_input_equip_remark_str,
                if (item.remark.isNullOrBlank()) context.getString(R.string.empty_data) else item.remark
            )
        )
        // The click listener is set again on every bind, so a recycled row reports the item it
        // shows now.
        holder.getView<ImageView>(R.id.iv_edit).setOnClickListener {
            mListener.onEditItem(item)
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_poll_data)
        // Three columns, so the five readings fill one full row and two cells of a second row.
        recyclerView.layoutManager = FullyGridLayoutManager(
            context,
            3, LinearLayoutManager.VERTICAL, false
        )
        // The order of these adds sets the grid order: NO2, SO2, CO, O3, TVOC.
        val pollList: MutableList<String> = ArrayList()
        pollList.add(context.getString(R.string.label_check_no2_str, item.no2))
        pollList.add(context.getString(R.string.label_check_so2_str, item.so2))
        pollList.add(context.getString(R.string.label_check_co_str, item.co))
        pollList.add(context.getString(R.string.label_check_o3_str, item.o3))
        pollList.add(context.getString(R.string.label_check_tvoc_str, item.tvoc))
        recyclerView.adapter = HandDeviceDataPollutantListAdapter(
            R.layout.item_hand_device_data_pollutant_layout,
            pollList
        )
    }

    interface OnHandDeviceDataListAdapterListener {
        fun onEditItem(item: HandDeviceDataModel)
    }
}
