/*
 * Binds a HandleDetail row: handling time and content, each behind a fixed label, plus a table of
 * pictures loaded with Glide. The table is emptied and rebuilt on every bind, so a recycled row
 * never keeps another item's pictures.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskBody4Provider : BaseNodeProvider() {
    override val itemViewType: Int = 4
    override val layoutId: Int = R.layout.item_task_detail_body_4
    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        // The adapter sends here every node that is not Head, RegisterInfo, SuperviseInfo,
        // HandleInfo or MultipleHandleInfo, so any other type fails this cast.
        val detail = data as HandleDetail
        // A null time or content shows the label with nothing after it.
        holder.setText(R.id.atvHandleTime, "办理时间:" + (detail.handleTime ?: ""))
        holder.setText(R.id.atvHandleContent, "情况描述:" + (detail.content ?: ""))
        val tl = holder.getView<TableLayout>(R.id.tltPics)
        tl.removeAllViews()
        if (detail.pics == null || detail.pics!!.isEmpty()) {
            tl.removeAllViews()
        } else {
            // the first three pictures go into the first row, the rest into the second
            val tableRow1 = TableRow(context)
            val tableRow2 = TableRow(context)
            // Each cell is a third of the screen width minus 60 px wide and a sixth of it tall, so
            // a 1080 px screen gives 300 by 180.
            val lp = TableRow.LayoutParams((WindowUtils.getScreenWidth(context) / 3) - 60, WindowUtils.getScreenWidth(context) / 6)
            detail.pics!!.forEach {
                val view = AppCompatImageView(context)
                lp.marginStart = 20
                view.layoutParams = lp
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(context).load(it.url).into(view)
                // Indexes 0 to 2 go to the first row and every later picture to the second, so
                // five pictures split three and two.
                if (detail.pics!!.indexOf(it) <= 2) {
                    tableRow1.addView(view)
                } else {
                    tableRow2.addView(view)
                }
            }

            tl.addView(tableRow1)
            // The second row is added only when it holds a picture.
            if (tableRow2.childCount > 0) {
                tl.addView(tableRow2)
            }

        }


    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {

    }

}
