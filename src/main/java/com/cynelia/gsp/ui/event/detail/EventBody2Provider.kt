/*
 * Binds a SuperviseInfo node to the item_detail_body_2 layout as view type 2 and shows only its
 * person; the payload convert defers to the base class and clicks do nothing.
 */
package com.cynelia.gsp.ui.event.detail

import android.view.View

import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventBody2Provider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.item_detail_body_2

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException for any other node type.
        helper.setText(R.id.atvInstigator, (item as SuperviseInfo).person)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }

}
