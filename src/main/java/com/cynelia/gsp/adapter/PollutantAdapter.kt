/*
 * Fills a pollutant-source row with a title, a location and a detail line. The title joins the
 * time and type. The detail line depends on whether the record is finished.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.db.PollutantSource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PollutantAdapter(data: MutableList<PollutantSource>, res: Int) :
    BaseQuickAdapter<PollutantSource, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, item: PollutantSource) {

        // The "-type" suffix is added only when the type is non-empty and is not the literal text
        // "null". So time "08:00" with type "null" gives just "08:00".
        helper.setText(
            R.id.tv_item_coordination_title, "${item.pollutantTime}${
                if (item.pollutantType != "null"&&! item.pollutantType.isNullOrEmpty())
                "-${item.pollutantType}"
                else
                    ""
            }"
        )
        helper.setText(R.id.tv_item_coordination_location, item.location)
        // An isFinish value of 0 shows the pollutant and its value, for example "污染物: X-5". Any
        // other value shows the description instead.
        if (item.isFinish == 0) {
            helper.setText(R.id.tv_item_coordination_detail, "污染物: ${item.pollutantFaco}-${item.value}")
        } else {
            helper.setText(R.id.tv_item_coordination_detail, "${item.description}")
        }

    }

}
