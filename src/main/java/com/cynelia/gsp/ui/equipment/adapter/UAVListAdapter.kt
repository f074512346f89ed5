/*
 * Lists UAVs, with each row showing a one-based running number, the UAV name and its status text.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.response.UAVListDataModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UAVListAdapter(layoutResId: Int, data: MutableList<UAVListDataModel>) :
    BaseQuickAdapter<UAVListDataModel, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: UAVListDataModel) {
        // The number is the item's index in the adapter data plus one, so the third item shows
        // "3".
        holder.setText(R.id.tv_serial_num, (getItemPosition(item) + 1).toString())
        holder.setText(
            R.id.tv_equip_name, item.name
        )
        holder.setText(R.id.tv_equip_status, item.status)
    }
}
