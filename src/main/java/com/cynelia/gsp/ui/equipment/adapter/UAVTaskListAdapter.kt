/*
 * Lists UAV tasks, with each row showing a one-based sequence number, a start and finish time line
 * built from createTime and updateTime, and the total duration text.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.response.UAVTaskListDataModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UAVTaskListAdapter(layoutResId: Int, data: MutableList<UAVTaskListDataModel>) :
    BaseQuickAdapter<UAVTaskListDataModel, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UAVTaskListDataModel) {
        // The number is the item's index in the data plus one, so the first task shows "1".
        holder.setText(R.id.tv_num, (getItemPosition(item) + 1).toString())
        holder.setText(
            R.id.tv_time, context.getString(
                R.string.label_start_finish_time, item.createTime, item.updateTime
            )
        )
        holder.setText(R.id.tv_time_length, item.totalTime)
    }
}
