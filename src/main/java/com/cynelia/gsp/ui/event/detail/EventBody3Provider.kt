/*
 * Binds a HandleInfo node as view type 3, showing its action and its person with time, and turns a
 * tap into an expand or collapse through the adapter. The toggle passes 110 as payload, so the
 * payload convert only rotates the arrow with animation instead of rebinding the whole row. A full
 * bind sets the rotation without animation.
 */
package com.cynelia.gsp.ui.event.detail

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventBody3Provider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.item_detail_body_3

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as HandleInfo
        helper.setText(R.id.tvHandleType, item.action)
        helper.setText(R.id.tvNum, "${item.person} ${item.time}")
        setArrowSpin(helper, item, false)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            // Payloads other than the Int 110 are ignored, and the text views are left as they
            // are.
            if (payload is Int && payload == 110) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // getAdapter() must be non-null here, so the provider has to be attached to an adapter
        // before clicks arrive.
        getAdapter()!!.expandOrCollapse(
            position,
            true,
            true,
            110
        )
    }

    /**
     * 每次都同时处理展开和折叠两种状态，isAnimate 只决定是否使用动画
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        val expandNode = data as HandleInfo
        val imageView = helper.getView<ImageView>(R.id.iv)
        // Expanded nodes point the arrow at 0 degrees and collapsed nodes at 180; the animated
        // branches ease there over 200 ms.
        if (expandNode.isExpanded) {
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
