/*
 * Binds one handling-record node into a list row, filling the handler, time and description text
 * and showing the related-patrol line only when there is one. On every bind it also rebuilds a
 * table of remote images. The adapter sends view type 1 here. Each image is loaded with Glide and
 * placed in one of two TableRows, chosen by its position in the list.
 */
package com.cynelia.gsp.ui.task.handledetail

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HandleBody1Provider : BaseNodeProvider() {
    /**
     * This must equal the type that HandleDetailAdapter.getItemType returns for HandleDetailBody
     * nodes, or the adapter never picks this provider.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_handle_deital

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Only HandleDetailBody nodes get type 1, so the cast holds; any other node here would
        // throw ClassCastException.
        val entity = item as HandleDetailBody
        helper.setText(R.id.tvHandlePerson, "办理人:${entity.userName}")
            .setText(R.id.tvHandleTime, "办理时间:${entity.createTime}")
            .setText(R.id.tvHandleContent, "情况描述:${entity.content}")
        helper.getView<TextView>(R.id.tvHandleTour).apply {
            // HandleDetailBody.initial turns a null relatePatrol into an empty string, so records
            // without a patrol hide this line.
            visibility = if (!entity.relatePatrol.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        helper.setText(R.id.tvHandleTour, "关联巡查:${entity.relatePatrol}")

        helper.getView<TableLayout>(R.id.tltPhoto).apply {
            // Recycled rows still hold the image views of the last item they showed, so the table
            // is cleared before it is refilled.
            removeAllViews()
            if (!entity.attachmentList.isNullOrEmpty()) {
                val tableRow1 = TableRow(context)
                val tableRow2 = TableRow(context)
                // All images share one params object. On a screen 1080 px wide, each cell is
                // 1080/3-60 = 300 px wide and 1080/6 = 180 px high.
                val params = TableRow.LayoutParams(
                    WindowUtils.getScreenWidth(context) / 3 - 60,
                    WindowUtils.getScreenWidth(context) / 6
                )
                entity.attachmentList?.forEach {
                    val imageView = AppCompatImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        params.marginStart = 20
                        layoutParams = params
                    }
                    GlideApp.with(context).load(it.url).into(imageView)
                    // The first three pictures fill the first row, the rest go to the second
                    if (entity.attachmentList!!.indexOf(it) <= 2) {
                        tableRow1.addView(imageView)
                    } else {
                        tableRow2.addView(imageView)
                    }
                }
                addView(tableRow1)
                // The second row is added only when there are four or more images. One to three
                // images give a single row, and five give rows of three and two.
                if (tableRow2.childCount > 0) {
                    addView(tableRow2)
                }
            } else {
                removeAllViews()
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {

    }
}
