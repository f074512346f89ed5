/*
 * Lists recorded incidents with a timestamped title, location, description and reporting person.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.db.IncidentData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat

class ErrorEventAdapter(data: MutableList<IncidentData>, res: Int) :

    BaseQuickAdapter<IncidentData, BaseViewHolder>(res, data) {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    override fun convert(helper: BaseViewHolder, item: IncidentData) {
        // The title is the time as year-month-day hour:minute:second, a dash, then one fixed label
        // when type is "error" and another for any other type.
        helper.setText(R.id.tv_item_coordination_title, sdf.format(item.time) + " - " + if (item.type == "error") "机器故障" else "空气污染")
        helper.setText(R.id.tv_item_coordination_location, item.location)
        helper.setText(R.id.tv_item_coordination_detail, item.descrpition)
        // Null or empty values set an empty string, so a recycled row never keeps an earlier
        // item's person.
        if(!item.portPerson.isNullOrEmpty()){
            helper.setText(R.id.tv_item_coordination_info, item.portPerson)
        } else {
            helper.setText(R.id.tv_item_coordination_info, "")
        }
    }
}
