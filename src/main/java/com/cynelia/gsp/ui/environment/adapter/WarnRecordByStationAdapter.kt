/*
 * Binds a station's warning records in a paged list with load-more. Each row shows an unread tag,
 * the warning type, the time and up to two description lines. Tapping a row marks that record read
 * by id and refreshes its row, then hands the record to the listener. notifyAllReadTag marks every
 * loaded record read at once.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.text.SpannableStringBuilder
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WarnRecordByStationAdapter(
    layoutId: Int,
    dataList: MutableList<WarnRecordModel>,
    internal var mListener: OnWarnRecordByStationAdapterListener
) : BaseQuickAdapter<WarnRecordModel, BaseViewHolder>(layoutId, dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WarnRecordModel) {
        // setVisible keeps the tag's space, so rows do not shift once read.
        holder.setVisible(R.id.iv_tag, item.isRead.not())
        holder.setText(R.id.tv_warn_content, item.warnType)
        holder.setText(R.id.tv_warn_time, item.warnTime)
        holder.setText(R.id.tv_warn_description, getWarnDescription(item.warnDescriptionList))
        holder.itemView.setOnClickListener {
            // The record is marked read before the listener runs, so the listener already sees it
            // as read.
            notifyReadTag(item.id)
            mListener.onItemClick(item)
        }
    }

    /**
     * Joins at most the first two entries with a newline, each run through
     * SymbolUtil.getSymbolText; a null list gives empty text.
     */
    private fun getWarnDescription(warnDescriptionList: List<String>?): SpannableStringBuilder {
        if (warnDescriptionList == null) {
            return SpannableStringBuilder()
        }

        var result = SpannableStringBuilder()
        val maxIndex = if (warnDescriptionList.size >= 2) 2 else warnDescriptionList.size
        for (i in 0 until maxIndex) {
            if (i != 0) {
                result = result.append("\n")
            }
            result = result.append(SymbolUtil.getSymbolText(warnDescriptionList[i]))
        }
        return result
    }

    private fun notifyReadTag(id: Int) {
        // The first record with this id is used; with no match the index is -1 and nothing
        // changes.
        val index = this.data.indexOfFirst {
            id == it.id
        }
        if (index > -1) {
            this.data[index].setIsRead()
            notifyItemChanged(index)
        }
    }

    fun notifyAllReadTag() {
        // An empty or null list skips the refresh entirely.
        if (!this.data.isNullOrEmpty()) {
            for (item in this.data) {
                item.setIsRead()
            }
            notifyDataSetChanged()
        }
    }

    interface OnWarnRecordByStationAdapterListener {

        fun onItemClick(item: WarnRecordModel)
    }
}
