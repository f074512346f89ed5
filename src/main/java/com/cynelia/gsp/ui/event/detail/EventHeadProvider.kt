/*
 * Draws section header rows (view type 0) in the node adapter. Each Head's name goes into the
 * header text view, and a click on a header does nothing.
 */
package com.cynelia.gsp.ui.event.detail

import android.view.View
import com.cynelia.gsp.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventHeadProvider : BaseNodeProvider() {
  override val itemViewType: Int
    get() = 0
  override val layoutId: Int
    get() = R.layout.item_detail_head

  override fun convert(helper: BaseViewHolder, data: BaseNode) {
    // The cast is direct, so any node other than a Head routed to view type 0 throws
    // ClassCastException.
    val item = data as Head
    helper.setText(R.id.atvHead, item.name)
  }

  override fun convert(
    helper: BaseViewHolder,
    item: BaseNode,
    payloads: List<Any>,
  ) {
    super.convert(helper, item, payloads)
  }

  override fun onClick(
    helper: BaseViewHolder,
    view: View,
    data: BaseNode,
    position: Int,
  ) {
    //不做逻辑处理
  }
}
