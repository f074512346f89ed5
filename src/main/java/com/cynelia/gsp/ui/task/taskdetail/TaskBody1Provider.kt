/*
 * Binds a RegisterInfo node to the view-type-1 task-detail layout: four labelled task fields, the
 * registrar, an optional list of mentioned people and a photo grid. The grid is rebuilt from
 * item.pics on every bind and uses at most two TableRows. Each image opens an image preview or a
 * video player depending on its URL.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone

import com.cynelia.gsp.R
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.gsp.widget.CircleImageView
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskBody1Provider : BaseNodeProvider() {

    override val itemViewType = 1
    override val layoutId = R.layout.item_task_detail_body_1

    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        // The unchecked cast throws ClassCastException if a node of another type reaches this
        // provider.
        val item = data as RegisterInfo
        holder.setText(R.id.atvTimeLimit, "任务期限:${item.timeLimit}")
        holder.setText(R.id.atvTaskType, "任务类型:${item.taskType}")
        holder.setText(R.id.atvInterval, "任务间隔:${item.timeInterval}")
        holder.setText(R.id.atvFrequency, "任务频次:${item.timeFrequencyRange}")
        holder.setText(R.id.atvRegisterPerson, item.registerPerson)
        holder.setText(R.id.atvRegisterTime, item.registerTime)
        val list = item.mentionToList
        // A null or empty mention list hides the avatar and text and shows tvLine instead;
        // otherwise the names are shown one per line.
        val isEmpty = list == null || list.isEmpty()
        holder.getView<CircleImageView>(R.id.civPost).isGone = isEmpty
        holder.getView<AppCompatTextView>(R.id.tvPost).isGone = isEmpty
        holder.getView<TextView>(R.id.tvLine).isGone = !isEmpty
        if (!isEmpty) {
            holder.setText(R.id.tvPost, list!!.joinToString("\n") { it })
        }
        val tableLayout = holder.getView<TableLayout>(R.id.tltPhoto)
        // Recycled holders still carry the previous item's rows, so the table is cleared before
        // anything is added.
        tableLayout.removeAllViews()
        val pics = item.pics
        val isEmptyPic = pics == null || pics.isEmpty()
        if (isEmptyPic) {
            tableLayout.removeAllViews()
        } else {
            val tr1 = TableRow(context)
            val tr2 = TableRow(context)
            // One params object is shared by every image; on a 1080 px wide screen each cell is
            // 300 px wide and 180 px high, with a 20 px start margin.
            val params = TableRow.LayoutParams(
                WindowUtils.getScreenWidth(context) / 3 - 60,
                WindowUtils.getScreenWidth(context) / 6
            )
            item.pics!!.forEach {
                val imageView = AppCompatImageView(context)
                imageView.apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    params.marginStart = 20
                    layoutParams = params
                    // Inside apply, a bare context would be the ImageView's own, so the provider's
                    // context is named explicitly.
                    setOnClickListener { _ ->
                        if (PngUtil.isImgUrl(it.url)) {
                            AppUtil.toPreviewImg(this@TaskBody1Provider.context, it.url)
                        } else {
                            AppUtil.toPlayVideo(this@TaskBody1Provider.context, it.url)
                        }
                    }
                }
                GlideApp.with(context)
                    .load(it.url)
                    .into(imageView)
                // Positions 0 to 2 fill the first row and all later pictures go to the second;
                // with five pictures, indices 0, 1, 2 land in tr1 and 3, 4 in tr2.
                if (item.pics!!.indexOf(it) <= 2) {
                    tr1.addView(imageView)
                } else {
                    tr2.addView(imageView)
                }
            }
            tableLayout.addView(tr1)
            if (tr2.childCount > 0) {
                tableLayout.addView(tr2)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {

    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }
}
