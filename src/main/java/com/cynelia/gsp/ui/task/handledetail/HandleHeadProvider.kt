/*
 * Binds the head row of the handling-detail tree to a HandleDetailModel, showing its processing
 * time, its process in brackets when present, and an arrow icon. The arrow's rotation reflects
 * whether the node is expanded. Tapping the row asks the adapter to expand or collapse it with
 * payload 110. The payload convert then animates only the arrow, without rebinding the whole row.
 */
package com.cynelia.gsp.ui.task.handledetail

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HandleHeadProvider : BaseNodeProvider() {
    override val layoutId: Int
        get() = R.layout.item_handle_detail_head
    override val itemViewType: Int
        get() = 0

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        val entity = data as HandleDetailModel
        // A processingTime of "10:00" with process "Review" shows "10:00【Review】"; with a null or
        // empty process it shows just "10:00".
        helper.setText(
            R.id.tvOverTime, "${entity.processingTime}${
                if (entity.process.isNullOrEmpty()) "" else "【${entity.process}】"
            }"
        )
        // A full bind sets the arrow without animation, so recycled rows show the current state at
        // once.
        setArrowSpin(helper, data, false)

    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        payloads.forEach {
            // Only payload 110, the one sent by onClick, animates the arrow, and other payloads
            // are ignored.
            if (it is Int && it == 110) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()!!.expandOrCollapse(position, true, true, 110)
    }

    private fun setArrowSpin(
        helper: BaseViewHolder,
        data: BaseNode?,
        isAnimate: Boolean
    ) {

        val entity = data as HandleDetailModel
        val imageView = helper.getView<ImageView>(R.id.iv)
        // Expanded points the arrow at 0 degrees and collapsed at 180; animated turns take 200 ms
        // and slow toward the end.
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0f)
                    .start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180f)
                    .start()
            } else {
                imageView.rotation = 180f
            }
        }
    }
}
