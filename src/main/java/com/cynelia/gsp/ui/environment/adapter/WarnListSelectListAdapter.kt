/*
 * Binds the warning filter options: each row shows the screen name and total count in a formatted
 * string that SymbolUtil.getSymbolText then processes. Its selection icon mirrors the item's
 * isSelected.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.widget.ImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.model.response.SelectItem
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WarnListSelectListAdapter(data: MutableList<SelectItem>, res: Int) :
    BaseQuickAdapter<SelectItem, BaseViewHolder>(res, data) {

    override fun convert(holder: BaseViewHolder, item: SelectItem) {
        // The count is inserted into the string resource first, and the whole result then goes
        // through getSymbolText.
        holder.setText(
            R.id.tv_warn_screen_name, SymbolUtil.getSymbolText(
                context.getString(
                    R.string.title_warn_select_item_text,
                    item.warnScreenName,
                    item.totalCount
                )
            )
        )
        // Set on every bind so recycled rows show this item's state; the adapter has no click
        // handling of its own.
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.isSelected
    }

}
