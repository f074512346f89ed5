/*
 * Binds the paged warning list, with load-more, and handles its edit mode. Each row shows an
 * unread tag, a formatted type, station and area line, the time, and up to two description lines.
 * isEditStatus shows a selection icon and removes the left padding. Tapping the icon flips the
 * item's isSelect and reports the id to the listener. The notify methods mark items read or change
 * selection, then refresh the rows.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WarnListAdapter(
    layoutId: Int,
    dataList: MutableList<WarnRecordModel>,
    internal var mListener: OnWarnListAdapterListener,
) : BaseQuickAdapter<WarnRecordModel, BaseViewHolder>(layoutId, dataList), LoadMoreModule {

    /**
     * Shared by every row; only switchEditStatus sets it true, and it is reset to false when
     * selected warnings are marked read.
     */
    private var isEditStatus: Boolean = false

    override fun convert(holder: BaseViewHolder, item: WarnRecordModel) {
        // setVisible keeps the tag's space when hidden, so the row layout does not shift once an
        // item is read.
        holder.setVisible(R.id.iv_tag, item.isRead.not())
        holder.setText(
            R.id.tv_warn_content,
            context.getString(
                R.string.label_warn_type_station_name,
                item.warnType,
                item.stationName,
                item.belongArea
            )
        )
        holder.setText(R.id.tv_warn_time, item.warnTime)
        holder.setText(R.id.tv_warn_description, getWarnDescription(item.warnDescriptionList))

        //处理编辑状态
        holder.itemView.setPadding(
            if (isEditStatus) 0 else AppUtil.dipToPx(context, 15f),
            holder.itemView.paddingTop, holder.itemView.paddingRight, holder.itemView.paddingBottom
        )
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        holder.setGone(R.id.iv_select, isEditStatus.not())
        // Selection state comes from the model, so a recycled row shows this item's choice and not
        // the previous one's.
        ivSelect.isSelected = item.isSelect
        ivSelect.setOnClickListener {
            ivSelect.isSelected = !ivSelect.isSelected
            // The view and the model are flipped together; the listener gets the same id for both
            // select and deselect, and must track the toggle itself.
            item.isSelect = ivSelect.isSelected
            mListener.onItemSelect(item.id.toString())
        }
    }

    /**
     * Joins at most the first two entries with a newline, each run through
     * SymbolUtil.getSymbolText; e.g. ["a","b","c"] gives "a\nb". A null list gives empty text.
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

    fun notifyReadTag(index: Int) {
        // Indexes outside data are ignored, so -1 from a failed search is harmless.
        if (index < 0 || index >= data.size) {
            return
        }
        val item = data[index]
        item.setIsRead()
        notifyItemChanged(index)
    }

    fun notifySelectWarnListReadTag(ids: ArrayList<String>) {
        // Nothing changes, and edit mode stays on, when data or ids is empty.
        if (!this.data.isNullOrEmpty() && ids.isNotEmpty()) {
            this.isEditStatus = false
            for (item in this.data) {
                // Ids are compared as strings, matching the strings passed to onItemSelect.
                if (ids.contains(item.id.toString())) {
                    item.setIsRead()
                }
            }
            this.notifyDataSetChanged()
        }
    }

    fun switchEditStatus(isEdit: Boolean) {
        this.isEditStatus = isEdit
        this.notifyDataSetChanged()
    }

    /**
     * Changes the models only; the listener is not called for any item.
     */
    fun setIsAllSelect(isSelect: Boolean) {
        for (item in this.data) {
            item.isSelect = isSelect
        }
        this.notifyDataSetChanged()
    }

    interface OnWarnListAdapterListener {
        //选中
        fun onItemSelect(id: String)
    }
}
