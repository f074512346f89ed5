/*
 * Binds a SuperviseInfo node's person and time into the view-type-2 detail layout. Clicks do
 * nothing, and payload updates defer to the superclass.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.view.View

import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 督办信息
 */
class TaskBody2Provider : BaseNodeProvider() {

    override val itemViewType = 2
    override val layoutId = R.layout.item_task_detail_body_2

    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        // The unchecked cast throws ClassCastException if another node type is bound here.
        val item = data as SuperviseInfo
        holder.setText(R.id.atvInstigator, item.person)
        holder.setText(R.id.atvUrgeTime, item.time)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {

    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }
}
