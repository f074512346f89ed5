/*
 * List adapter for uploaded patrol records, with load-more support. convert fills each row's time,
 * distance and task count. A tap on the task text passes that row's record to the optional
 * listener so the caller can show the linked tasks.
 */
package com.cynelia.gsp.ui.patrol.adapter

import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.SearchRecordData
import com.cynelia.gsp.utils.FileUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 巡查记录 已上传
 */
class PatrolRecordUploadedAdapter(
    items: List<SearchRecordData>,
    layoutResId: Int,
    private val listener: onPatrolRecordUploadedAdapterListener?
) : BaseQuickAdapter<SearchRecordData, BaseViewHolder>(layoutResId, items.toMutableList()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SearchRecordData) {
        holder.setText(R.id.tv_time, context.getString(R.string.trail_time_text, item.patrolDate, item.patrolTimeInterval))
        holder.setText(R.id.tv_distance, FileUtil.getDistance(item.patrolDistance))
        holder.setText(R.id.tv_desc, context.getString(R.string.patrol_label_task_num, item.taskNum))
        // The click listener is set again on every bind, so a recycled view always reports the
        // record it currently shows.
        holder.getView<TextView>(R.id.tv_desc).setOnClickListener {
            listener?.onClickShowTask(item)
        }
    }

    /**
     * Callback the screen implements to open the tasks linked to a tapped record.
     */
    interface onPatrolRecordUploadedAdapterListener {
        /**
         * 查看巡查关联的任务
         */
        fun onClickShowTask(item: SearchRecordData)
    }
}
