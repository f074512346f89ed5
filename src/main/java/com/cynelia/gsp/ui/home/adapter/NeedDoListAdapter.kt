package com.cynelia.gsp.ui.home.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.NeedDoListData
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlin.math.min

/**
 * Adapter for the to-do list, with load-more support. Each row click is passed to the optional
 * listener.
 */
class NeedDoListAdapter(layoutResId: Int, data: MutableList<NeedDoListData>, listener: OnNeedDoListListener?) :
    BaseQuickAdapter<NeedDoListData, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    private val mListener: OnNeedDoListListener? = listener

    /**
     * Marks every item as read and redraws the whole list. Null or empty data returns without any
     * notify.
     */
    fun notifyAllReadTag() {
        val dataList = this.data
        if (dataList.isNullOrEmpty()) {
            return
        }

        for (i in dataList.indices) {
            val needDoListData = dataList[i]
            needDoListData.setIsRead()
        }

        notifyDataSetChanged()
    }

    /**
     * Marks only the first item with a matching id and refreshes that one row. If no id matches,
     * nothing is notified.
     */
    fun notifyReadTag(id: Int) {
        var needDoListData: NeedDoListData
        var needDoListDataId: Int
        var position = -1
        for (i in 0 until data.size) {
            needDoListData = data[i]
            needDoListDataId = needDoListData.id
            if (id == needDoListDataId) {
                needDoListData.setIsRead()
                position = i
                break
            }
        }
        if (position > -1) {
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: NeedDoListData) {
        // Warning items show the plain name plus up to two description lines. Other items hide the
        // description and carry the label prefix instead.
        if (item.isWarnType()) {
            holder.setText(R.id.tv_title, item.name)
            holder.setGone(R.id.tv_warn_description, false)
            holder.setText(R.id.tv_warn_description, getWarnDescription(item.warnDescriptionList))
        } else {
            var typeName = ""
            if (item.getIsOversee()) {
                typeName = context.getString(R.string.label_oversee)
            }
            if (item.getIsTimeOut()) {
                typeName = typeName + context.getString(R.string.label_timeout)
            }

            val spanStartIndex: Int = typeName.length
            // spanStartIndex is the length of the label prefix only. With both labels present it
            // spans the two labels joined, so only that prefix is coloured red and the name keeps
            // the default colour. With neither flag set the span is empty (0 to 0).
            typeName = spanStartIndex.let { typeName + item.name }


            val spannableStringBuilder = SpannableStringBuilder(typeName)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFF3B30")),
                0,
                spanStartIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            holder.setText(R.id.tv_title, spannableStringBuilder)

            holder.setGone(R.id.tv_warn_description, true)
        }

        val registrar = item.registrar
        val createTime = item.createTime

        // INVISIBLE rather than GONE when both are empty, so the view keeps its space.
        holder.setVisible(R.id.tv_create_time, !TextUtils.isEmpty(registrar) || !TextUtils.isEmpty(createTime))

        var registrarAndCreateTime = ""
        if (!TextUtils.isEmpty(registrar)) {
            registrarAndCreateTime = registrarAndCreateTime + registrar
        }
        if (!TextUtils.isEmpty(createTime)) {
            // The space separator is added only when a registrar was written first, so a lone
            // create time has no leading space.
            if (!TextUtils.isEmpty(registrarAndCreateTime)) {
                registrarAndCreateTime = registrarAndCreateTime + context.getString(R.string.label_space)
            }
            registrarAndCreateTime = registrarAndCreateTime + createTime
        }

        holder.setText(R.id.tv_create_time, registrarAndCreateTime)

        holder.setVisible(R.id.iv_tag, !item.getIsRead())

        holder.itemView.setOnClickListener {
            mListener?.onItemClick(item)
        }
    }

    /**
     * A null or empty list gives an empty builder, so the view shows no text.
     */
    private fun getWarnDescription(list: List<String>?): SpannableStringBuilder {
        if (list.isNullOrEmpty()) {
            return SpannableStringBuilder()
        }

        // 只显示前2条内容
        var warnDescription = SpannableStringBuilder()
        // Caps output at two lines. For example, five entries give two lines with one "\n" between
        // them.
        for (i in 0 until min(list.size, 2)) {
            if (i != 0) {
                warnDescription.append("\n")
            }
            warnDescription.append(SymbolUtil.getSymbolText(list[i]))
        }

        return warnDescription
    }

    interface OnNeedDoListListener {
        fun onItemClick(item: NeedDoListData)
    }
}
