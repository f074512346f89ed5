/*
 * List adapter for locally saved patrols that are not uploaded yet. convert shows each row's time,
 * distance, linked-task text and upload button label, and the upload status picks the label. The
 * upload button is a registered child-click view, so the screen handles clicks on it. When an
 * upload's status changes, refreshUploadStatus updates or removes the matching row and tells the
 * caller whether the list is now empty.
 */
package com.cynelia.gsp.ui.patrol.adapter

import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.utils.FileUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 巡查记录 待上传（本地保存的巡查）
 * 上传状态：0 未上传，1 上传失败，2 正在上传，3 上传成功
 */
class PatrolRecordUnUploadAdapter(list: MutableList<SearchData>, layoutResId: Int) :
    BaseQuickAdapter<SearchData, BaseViewHolder>(layoutResId, list) {

    init {
        // Registers tv_upload, so taps on it go to the adapter's child-click listener instead of
        // the row's item click.
        addChildClickViewIds(R.id.tv_upload)
    }

    override fun convert(holder: BaseViewHolder, item: SearchData) {
        holder.setText(R.id.tv_time, context.getString(R.string.trail_time_text, item.patrolDate, item.patrolTimeInterval))
        holder.setText(R.id.tv_distance, FileUtil.getDistance(item.distance))
        refreshTaskText(holder.getView(R.id.tv_desc), item)
        // Status 1 shows the retry label and 2 shows the uploading label. Any other value,
        // including 0 and 3, shows the plain upload label.
        holder.setText(
            R.id.tv_upload, when (item.uploadStatus) {
                1 -> R.string.patrol_label_upload_again
                2 -> R.string.label_upload_ing
                else -> R.string.patrol_label_upload
            }
        )
    }

    /**
     * 关联任务的文字
     */
    fun refreshTaskText(tvTask: TextView, data: SearchData) {
        val taskIds = data.taskIds
        // Null and empty lists both show the no-task text; otherwise the count is formatted in,
        // for example 3 ids give the string with 3.
        if (taskIds.isNullOrEmpty()) {
            tvTask.setText(R.string.patrol_label_task_empty)
        } else {
            tvTask.text = context.getString(R.string.patrol_label_task_num, taskIds.size)
        }
    }

    /**
     * 刷新某条记录的上传状态，上传成功的记录移出列表
     * @return 列表是否已空
     */
    fun refreshUploadStatus(id: Long, uploadStatus: Int): Boolean {
        // Matches on the record id and takes the first hit only; an unknown id changes nothing,
        // but emptiness is still reported.
        val position = data.indexOfFirst { it.id == id }
        if (position >= 0) {
            if (uploadStatus == 3) {
                // A successful upload (status 3) removes the row instead of relabeling it.
                removeAt(position)
            } else {
                data[position].uploadStatus = uploadStatus
                // Header views come first in adapter positions, so headerLayoutCount is added.
                // Example: with one header, data index 2 is adapter position 3.
                notifyItemChanged(position + headerLayoutCount)
            }
        }
        // Returns true when the list is empty, for example after the last row is removed, so the
        // caller can switch to an empty state.
        return data.isEmpty()
    }
}
