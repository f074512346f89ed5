package com.cynelia.gsp.ui.sign.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.SignItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds each SignItem's address, creation time and status as plain text into one list row.
 * LoadMoreModule turns on the adapter library's load-more support, so further pages can be
 * appended to the list.
 */
class SignListAdapter(data: MutableList<SignItem>, layout: Int): BaseQuickAdapter<SignItem, BaseViewHolder>(layout,data), LoadMoreModule{
    override fun convert(helper: BaseViewHolder, item: SignItem) {
        helper.setText(R.id.tv_location, item.address)
                .setText(R.id.tv_time,item.createTime)
                .setText(R.id.tv_type, item.status)
    }

}
