/*
 * Draws a tree of ExpendData nodes in which each expanded node holds its children in a nested
 * RecyclerView, backed by another ExpendAdapter over the same child list. Clicking a node toggles
 * expansion when its children are loaded. It posts an ExpendEvent on EventBus when children still
 * need fetching, or toggles selection on a leaf and posts an ExpendChoosenEvent. Each nested
 * adapter installs its own click listener in init, so every level handles its own taps.
 */
package com.cynelia.gsp.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.ExpendData
import com.cynelia.gsp.event.ExpendChoosenEvent
import com.cynelia.gsp.event.ExpendEvent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

import org.greenrobot.eventbus.EventBus

class ExpendAdapter(data: MutableList<ExpendData>) :

    BaseMultiItemQuickAdapter<ExpendData, BaseViewHolder>(data) {
    init {
        // View type 0 uses the layout with the expand arrow, and convert sets that arrow only for
        // type 0.
        addItemType(0, R.layout.item_expend_1)
        addItemType(1, R.layout.item_expend_2)
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as ExpendData
                val hasChild = item.data.isNotEmpty()
                if (hasChild) {
                    item.isExpanded = !item.isExpanded
                    notifyDataSetChanged()
                } else if (!hasChild) {

                    if (item.hasChild) {
                        // Nodes that need no request, or were already requested, post nothing, so
                        // repeated taps on a pending node send no duplicate load event.
                        if (!item.isNeedRequest || item.isRequested) return

                        EventBus.getDefault().post(ExpendEvent(item))
                    } else if (!item.hasChild) {
                        item.isChoosen = !item.isChoosen
                        EventBus.getDefault().post(ExpendChoosenEvent(item.parent, item.name, item.code))
                    }
                }

            }
        })
    }

    override fun convert(helper: BaseViewHolder, item: ExpendData) {
        val text = helper.getView<TextView>(R.id.title)
        // Indents by depth: level 0 gets 20 px on the left, and level 2 gets 20 + 2 * 30 = 80 px.
        text.setPadding(20 + item.level * 30, text.paddingTop, text.paddingRight, text.paddingBottom)
        helper.setText(R.id.title, item.name)
        if (helper.itemViewType == 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(if (item.isExpanded) R.drawable.icon_to_bottom else R.drawable.icon_to_right, 0, 0, 0)
        }
        text.setTextColor(Color.parseColor(if (item.isChoosen) "#ff0000" else "#000000"))
        // Only nodes with loaded children touch the nested list, which also guarantees that
        // refreshItem can read it.data[0].
        if (item.data.isNotEmpty()) {
            refreshItem(item, helper)
        }


    }

    private fun refreshItem(it: ExpendData, helper: BaseViewHolder) {
        if (it.isExpanded) {
            helper.getView<RecyclerView>(R.id.rv_container).visibility = View.VISIBLE
            // The nested adapter is reused only when this node was built before and the holder's
            // nested adapter still wraps the very same list instance. A recycled holder that
            // showed another node fails the identity check and is rebuilt.
            if (it.isInit && (helper.getView<RecyclerView>(R.id.rv_container).adapter as? ExpendAdapter)?.data === it.data) {
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_container)
                if (recyclerView != null) {
                    if(recyclerView.adapter != null) {
                        val adapter = recyclerView.adapter
                        adapter?.notifyDataSetChanged()
                    }
                }
            } else {
                val expendAdapter = it.data[0]
                // The first child decides the layout: children that have their own children get a
                // vertical list, and leaves get a three-column grid with 10 px spacing, edges
                // included.
                if (expendAdapter.hasChild) {
                    val adapter1 = ExpendAdapter(it.data)
                    helper.getView<RecyclerView>(R.id.rv_container).layoutManager = LinearLayoutManager(context)
                    helper.getView<RecyclerView>(R.id.rv_container).adapter = adapter1
                    it.isInit = true
                } else {
                    val adapter2 = ExpendAdapter(it.data)
                    helper.getView<RecyclerView>(R.id.rv_container).layoutManager = GridLayoutManager(context, 3)
                    helper.getView<RecyclerView>(R.id.rv_container).addItemDecoration(GridSpacingItemDecoration(3, 10, true))
                    helper.getView<RecyclerView>(R.id.rv_container).adapter = adapter2
                    it.isInit = true
                }
            }
        } else {
            helper.getView<RecyclerView>(R.id.rv_container).visibility = View.GONE
        }
    }
}
