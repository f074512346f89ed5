/*
 * Binds one row of the hand-held device list: the device name and serial number are set as they
 * are, and the operator name goes through StringUtil.getStringNotNull first.
 */
package com.cynelia.gsp.ui.equipment.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel
import com.cynelia.gsp.utils.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HandDeviceListAdapter(layoutResId: Int, data: MutableList<HandDeviceListDataModel>) :
    BaseQuickAdapter<HandDeviceListDataModel, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: HandDeviceListDataModel) {
        holder.setText(R.id.tv_equip_name, item.name)
        holder.setText(R.id.tv_equip_num, item.serialNumber)
        // This is the only field that is wrapped; name and serialNumber reach setText unchanged.
        holder.setText(
            R.id.tv_contact_man,
            StringUtil.getStringNotNull(item.operatorName)
        )
    }
}
