/*
 * Binds each EquipmentSearchModel to one row by copying its text1, text2 and text3 fields into the
 * matching TextViews of the layout passed in, while LoadMoreModule lets the base adapter add paged
 * loading.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.EquipmentSearchModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EquipmentSearchListAdapter(layoutResId: Int, data: MutableList<EquipmentSearchModel>) :
    BaseQuickAdapter<EquipmentSearchModel, BaseViewHolder>(layoutResId, data) ,
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: EquipmentSearchModel) {
        holder.setText(R.id.tv_text1, item.text1)
        holder.setText(R.id.tv_text2, item.text2)
        holder.setText(R.id.tv_text3, item.text3)
    }

}
