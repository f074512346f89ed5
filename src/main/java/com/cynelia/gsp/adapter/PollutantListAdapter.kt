/*
 * Lists pollution sources with their name, type, supervision level, address, sewage type, contact
 * and legal-person fields. It exposes tv_set and tv_edit as clickable child views. The tv_set
 * label and the iv_invalid marker both follow the item's isForbidden flag, and updateStatus
 * changes that flag in the held data.
 */
package com.cynelia.gsp.adapter

import android.text.TextUtils
import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.PollutantListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PollutantListAdapter(data: MutableList<PollutantListBean>, res: Int) :
    BaseQuickAdapter<PollutantListBean, BaseViewHolder>(res, data) {

    init {
        // Registering these ids lets the adapter's child-click listener fire for the two buttons
        // in each row.
        addChildClickViewIds(R.id.tv_set, R.id.tv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: PollutantListBean) {
        holder.setText(R.id.tv_company, item.name)
        holder.setText(R.id.tv_type, item.type)
        holder.setText(R.id.tv_level, item.supervisionLevel)
        holder.setText(R.id.tv_address, "位置：${item.address}")
        holder.setText(R.id.tv_type_content, "排污类型：${item.sewageType}")
        holder.setText(R.id.tv_environment_man, "环保联系人：${item.epPeople}")
        holder.setText(R.id.tv_legal_person, "法人：${item.corporationPhone}")
        // The button offers the opposite action: a forbidden item shows label_run, an active one
        // label_forbidden.
        holder.setText(
            R.id.tv_set,
            if (item.isForbidden) R.string.label_run else R.string.label_forbidden
        )
        holder.setVisible(R.id.iv_invalid, item.isForbidden)
    }

    /**
     * Finds the first item whose id matches and sets its status. It stops there, so duplicate ids
     * after it are left alone, and nothing changes if no id matches. Views are not refreshed here,
     * so the caller must notify the adapter for the row to redraw.
     */
    fun updateStatus(id: String, isForbidden: Boolean) {
        for (bean in data) {
            if (TextUtils.equals(id, bean.id)) {
                bean.setStatus(isForbidden)
                break
            }
        }
    }
}
