/*
 * Shows a node list in which EvaluateDetailHead nodes go to RootTreeProvider and span the full
 * row, and other nodes go to ItemTreeProvider; taps on tvSubmit are reported as child clicks.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

class EvaluateDetailAdapter : BaseNodeAdapter() {

  init {
    addFullSpanNodeProvider(RootTreeProvider())
    addNodeProvider(ItemTreeProvider())
    addChildClickViewIds(R.id.tvSubmit)
  }

  /**
   * Heads return 0, the type that both FullSpanUtil calls below stretch across all columns; every
   * other node returns 1.
   */
  override fun getItemType(data: List<BaseNode>, position: Int): Int {
    return if (data[position] is EvaluateDetailHead) {
      0
    } else {
      1
    }
  }

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    // 让类型为 0 的头部占满整行
    super.onViewAttachedToWindow(holder)
    FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
  }
}
