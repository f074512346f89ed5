/*
 * Binds FactorData names into tv_faco for a dialog list whose row layout the caller supplies.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The layout passed as res must contain a view with id tv_faco, or convert fails.
 */
class ComprehensiveDialogAdapter (data: MutableList<FactorData>,res:Int) :
    BaseQuickAdapter<FactorData, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, item: FactorData) {
        helper.setText(R.id.tv_faco,item.name)
    }

}
