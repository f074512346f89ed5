/*
 * Binds factor names into single text rows, coloring chosen factors red and the rest black.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FacoAdapter(data: MutableList<FactorData>, res: Int) :

    BaseQuickAdapter<FactorData, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, item: FactorData) {
        helper.setText(R.id.tv_faco, item.name)
        if(item.isChoosen){
            // Both colors are read through the getColor overload that takes a theme, which is
            // available from API 23.
            helper.setTextColor(R.id.tv_faco, context.resources.getColor(android.R.color.holo_red_light, null))
        } else {
            helper.setTextColor(R.id.tv_faco, context.resources.getColor(android.R.color.black, null))
        }
    }
}
