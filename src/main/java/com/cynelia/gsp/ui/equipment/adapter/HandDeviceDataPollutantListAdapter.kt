/*
 * Shows each preformatted pollutant string in tv_content after passing it through
 * SymbolUtil.getSymbolText. It serves as the child adapter for the grid inside each hand-held
 * device data card.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HandDeviceDataPollutantListAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(
            R.id.tv_content, SymbolUtil.getSymbolText(item)
        )
    }

}
