/*
 * Binds search result items to list rows and picks each row's layout from the view type the
 * library reads from the item. Type 1 uses the head layout and shows the name in both of its text
 * views. Types 0, 2 and 3 share the operator layout and show only the name in tv_title.
 */
package com.cynelia.gsp.ui.coordination.search

import com.cynelia.gsp.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchAdapter : BaseMultiItemQuickAdapter<SearchItem, BaseViewHolder>(null) {
    init {
        addItemType(
            0,
            R.layout.layout_search_operator
        )
        addItemType(
            1,
            R.layout.layout_search_head
        )
        addItemType(
            2,
            R.layout.layout_search_operator
        )
        addItemType(
            3,
            R.layout.layout_search_operator
        )
    }

    override fun convert(holder: BaseViewHolder, item: SearchItem) {
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_title, item.name)
                holder.setText(R.id.tv_status, item.name)
            }
            2, 0 -> holder.setText(R.id.tv_title, item.name)
            3 -> holder.setText(R.id.tv_title, item.name)
        }
    }
}
