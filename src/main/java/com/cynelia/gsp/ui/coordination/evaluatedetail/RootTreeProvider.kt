/*
 * Binds the head rows of the tree, view type 0. Each row shows a time, a score text and an arrow
 * whose angle reflects the expansion state: 0° when expanded, 180° when collapsed. Clicking a head
 * asks the adapter to toggle it with animation and payload 110. The payload form of convert then
 * only turns the arrow again instead of doing a full rebind.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RootTreeProvider : BaseNodeProvider() {
    override val itemViewType: Int get() {
        return 0
    }

    override val layoutId: Int get() {
        return R.layout.item_evaluate_detail_head
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        val item = data as EvaluateDetailHead
        helper.setText(R.id.tvHandleType, item.time)
        helper.setText(
            R.id.tv_progress,
            if (item.score.isNullOrEmpty()) "暂未评分" else "${item.score}【${item.progress}】"
        )
        // A full bind also animates the arrow from the view's current rotation, not only a toggle.
        setArrowSpin(helper, data, true)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        for (obj in payloads) {
            // 110 marks an expand/collapse refresh
            if (obj is Int && obj == 110) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * Both callers pass true, so the arrow is always animated over 200 ms.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        val entity = data as EvaluateDetailHead
        val imageView = helper.getView<ImageView>(R.id.iv)
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(DecelerateInterpolator())
                    .rotation(0f).start()
            } else {
                imageView.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(DecelerateInterpolator())
                    .rotation(180f).start()
            } else {
                imageView.rotation = 180f
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // The payload 110 is the value checked in the payload convert. This throws if the provider
        // has no adapter.
        getAdapter()?.expandOrCollapse(position, true, true, 110)
            ?: throw NullPointerException()
    }
}
