/*
 * Shows equipment rows with name, type and a toggle label, and lets updateStatus set one row's
 * forbidden status on its backing model.
 */
package com.cynelia.gsp.adapter

import android.text.TextUtils

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.EquipmentResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EquipmentListAdapter(data: MutableList<EquipmentResponse>, res: Int) :

    BaseQuickAdapter<EquipmentResponse, BaseViewHolder>(res, data) {

    init {

        addChildClickViewIds(R.id.tv_set, R.id.tv_edit)


    }


    override fun convert(helper: BaseViewHolder, item: EquipmentResponse) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_type, item.typeName)
        // The label names the opposite action: a forbidden unit shows the run label and an active
        // one shows the forbidden label. The invalid icon appears only for forbidden units.
        helper.setText(R.id.tv_set, if (item.isForbidden) R.string.label_run else R.string.label_forbidden)
        helper.setVisible(R.id.iv_invalid, item.isForbidden)

    }

    fun updateStatus(id: String, isForbidden: Boolean) {
        for(response in data){
            if(TextUtils.equals(id, response.id)){
                response.setStatus(isForbidden)
                break
            }
        }
    }
}
