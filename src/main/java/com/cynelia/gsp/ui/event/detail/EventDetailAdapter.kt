/*
 * Renders event detail nodes as a multi-type list. getItemType maps each node class to a view
 * type, and the providers registered in init draw those types. FullSpanUtil makes type 0 rows span
 * the full width.
 */
package com.cynelia.gsp.ui.event.detail

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

class EventDetailAdapter : BaseNodeAdapter() {

    init {
        addNodeProvider(EventHeadProvider())
        addNodeProvider(EventBody1Provider())
        addNodeProvider(EventBody2Provider())
        // EventBody3Provider is registered as a full-span provider, so its rows take the whole
        // width.
        addFullSpanNodeProvider(EventBody3Provider())
        addNodeProvider(EventBody4Provider())
    }

    /**
     * Any node that is not Head, RegisterInfo, SuperviseInfo or HandleInfo falls to type 4.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is Head -> 0
            is RegisterInfo -> 1
            is SuperviseInfo -> 2
            is HandleInfo -> 3
            else -> 4
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Both attach hooks pass type 0 (Head rows) to FullSpanUtil.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }
}
