/*
 * A node adapter that sends HandleDetailBody nodes to HandleBody1Provider (type 1) and every other
 * node to HandleHeadProvider (type 0). FullSpanUtil, given type 0, makes head rows span every
 * column when a grid or staggered layout manager is used.
 */
package com.cynelia.gsp.ui.task.handledetail

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

class HandleDetailAdapter : BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(HandleHeadProvider())
        addNodeProvider(HandleBody1Provider())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Any node that is not a body gets 0, so HandleHeadProvider's view type must be 0 to
        // match.
        return if (data[position] is HandleDetailBody) 1 else 0
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }
}
