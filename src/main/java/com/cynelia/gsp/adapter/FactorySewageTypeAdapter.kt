/*
 * Lists factors by name and mirrors each factor's isChoosen flag onto the selected state of its
 * select icon.
 */
package com.cynelia.gsp.adapter

import android.widget.ImageView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FactorySewageTypeAdapter(layoutResId: Int, data: MutableList<FactorData>?) :
    BaseQuickAdapter<FactorData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FactorData) {
        helper.setText(R.id.tv_name, item.name)
        // The selected state is set on every bind, so a recycled row never keeps an earlier item's
        // choice.
        helper.getView<ImageView>(R.id.iv_select).isSelected = item.isChoosen
    }
}
