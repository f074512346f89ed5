/*
 * Shows Head nodes in the node adapter as section headings by writing each head's name into the
 * layout's text view. Clicks on them do nothing.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.view.View
import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskHeadProvider: BaseNodeProvider() {

    override val itemViewType: Int = 0

    override val layoutId: Int = R.layout.item_detail_head

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast throws if a node that is not a Head reaches view type 0.
        helper.setText(R.id.atvHead, ((data) as Head).name)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}

}
