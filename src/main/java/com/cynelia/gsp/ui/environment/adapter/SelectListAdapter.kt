/*
 * Binds a factor selection list whose rows show the name through SymbolUtil.getSymbolText.
 */
package com.cynelia.gsp.ui.environment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 说明：选择list
 */
class SelectListAdapter(data: MutableList<FactorData>?, res: Int) : BaseQuickAdapter<FactorData, BaseViewHolder>(res, data) {

    var mLastSelectPosition = 0

    var mSelectTempPosition = 0


    override fun convert(holder: BaseViewHolder, item: FactorData) {
        holder.setText(R.id.tv_name,SymbolUtil.getSymbolText(item.name))
        // The row's selected state and the bottom background mark both follow isChoosen.
        // setVisible hides the mark as invisible rather than removing it, so the row keeps its
        // height.
        holder.itemView.isSelected = item.isChoosen
        holder.setVisible(R.id.iv_bottom_bg, item.isChoosen)
    }
}
