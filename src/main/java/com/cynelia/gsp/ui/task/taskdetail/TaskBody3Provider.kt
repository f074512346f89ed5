/*
 * Binds the rows that show either a HandleInfo or a MultipleHandleInfo, with a time or user name
 * and a colored progress text. Tapping a MultipleHandleInfo row posts that node on the default
 * EventBus. Tapping any other row asks the adapter to expand or collapse it with payload 110,
 * which returns through the payload convert and turns the arrow.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.cynelia.gsp.R
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class TaskBody3Provider : BaseNodeProvider() {
    /**
     * Must equal the 3 that TaskDetailAdapter.getItemType returns for HandleInfo and
     * MultipleHandleInfo.
     */
    override val itemViewType: Int = 3
    override val layoutId: Int = R.layout.item_task_detail_body_3
    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        if (data is HandleInfo) {
            holder.setText(R.id.tvOverTime, data.processingTime)
            holder.setText(R.id.tvNum, data.process)
            // GREEN maps to #4cd964, RED to #ff3b30, and any other value, null included, to black.
            holder.setTextColor(R.id.tvNum, if (data.currentProcessColor == "GREEN") Color.parseColor("#4cd964") else if (data.currentProcessColor == "RED") Color.parseColor("#ff3b30") else Color.parseColor("#000000"))

        } else {
            // The adapter routes only HandleInfo and MultipleHandleInfo to type 3, so any other
            // node here fails this cast.
            val info = data as MultipleHandleInfo
            holder.setText(R.id.tvOverTime, info.userName)
            // A null progress adds nothing, so the text is the status alone.
            holder.setText(R.id.tvNum, info.status + (info.progress ?: ""))
            holder.setTextColor(R.id.tvNum, if (info.currentProcessColor == "GREEN") Color.parseColor("#4cd964") else if (info.currentProcessColor == "RED") Color.parseColor("#ff3b30") else Color.parseColor("#000000"))
        }
    }

    /**
     * Payload binds do not run the full convert, so the texts keep their old values and only the
     * arrow moves.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == 110) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if (data is MultipleHandleInfo) {
            EventBus.getDefault().post(data)
        } else {
            getAdapter()!!.expandOrCollapse(position, true, true, 110)
        }

    }


    /**
     * Expanded turns the arrow to 0 degrees, collapsed to 180; the cast holds because onClick
     * sends payload 110 only for rows that are not MultipleHandleInfo.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode?, isAnimate: Boolean) {
        val entity = data as HandleInfo
        val imageView = helper.getView<ImageView>(R.id.iv)
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180f)
                    .start()
            } else {
                imageView.rotation = 180f
            }
        }
    }
}
