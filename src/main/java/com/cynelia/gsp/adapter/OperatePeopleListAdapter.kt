/*
 * Shows each operator from the response list as a row with just the operator's name in
 * tv_person_name.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.GetOperatePeopleResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OperatePeopleListAdapter(data: MutableList<GetOperatePeopleResponse>, res: Int) : BaseQuickAdapter<GetOperatePeopleResponse, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, item: GetOperatePeopleResponse) {
        helper.setText(R.id.tv_person_name,item.operatorName)
    }
}
