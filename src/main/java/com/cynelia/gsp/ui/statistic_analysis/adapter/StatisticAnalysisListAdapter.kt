/*
 * Binds each StatisticAnalysisItemModel into the row layout passed in as res. convert sets the
 * row's icon image, title text and content text from the item's resource ids.
 */
package com.cynelia.gsp.ui.statistic_analysis.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.statistic_analysis.model.StatisticAnalysisItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StatisticAnalysisListAdapter(
    data: MutableList<StatisticAnalysisItemModel>,
    res: Int
) :
    BaseQuickAdapter<StatisticAnalysisItemModel, BaseViewHolder>(res, data) {
    override fun convert(holder: BaseViewHolder, item: StatisticAnalysisItemModel) {
        holder.run {
            setImageResource(R.id.iv_icon, item.iconResId)
            setText(R.id.tv_title, item.titleResId)
            setText(R.id.tv_content, item.contentResId)
        }
    }

}
