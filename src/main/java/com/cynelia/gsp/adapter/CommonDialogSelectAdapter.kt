/*
 * Binds CommonSelectData to item_dialog_select rows, showing each item's name and a selected or
 * unselected check image.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.dialog.CommonSelectData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommonDialogSelectAdapter(data: MutableList<CommonSelectData>):BaseQuickAdapter<CommonSelectData, BaseViewHolder>(
    R.layout.item_dialog_select,
    data,
) {
    override fun convert(helper: BaseViewHolder, item: CommonSelectData) {
        helper.setText(R.id.atv_name,item.name)
        // The check mark comes from the item's isSelect flag alone, so the caller must update the
        // item and rebind the row for a tap to show.
        helper.setBackgroundResource(R.id.atv_check, if (item.isSelect) R.drawable.icon_selected_pollution else R.drawable.icon_un_select_pollution)
    }

}
