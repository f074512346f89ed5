/*
 * Maps each detail node to one of five view types and to the provider that binds it, and gives
 * Head rows full-span handling.
 */
package com.cynelia.gsp.ui.task.taskdetail

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil

class TaskDetailAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(TaskHeadProvider()) //0
        addNodeProvider(TaskBody1Provider()) //1
        addNodeProvider(TaskBody2Provider()) //2
        addFullSpanNodeProvider(TaskBody3Provider()) //3
        addNodeProvider(TaskBody4Provider()) //4
    }

    /**
     * 给自定义数据 指定type
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val item = data[position]
        // Each number must equal its provider's itemViewType; any unmatched node falls to 4, whose
        // provider casts it to HandleDetail.
        return when (item) {
            is Head -> {
                0
            }
            is RegisterInfo -> {
                1
            }
            is SuperviseInfo -> {
                2
            }
            is HandleInfo, is MultipleHandleInfo -> {
                3
            }
            else -> {
                4
            }
        }
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // FullSpanUtil gets view type 0, the Head rows, both here and when the adapter attaches to
        // the RecyclerView.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Uses the same view type 0 as onViewAttachedToWindow, so the two must change together.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0)
    }
}
