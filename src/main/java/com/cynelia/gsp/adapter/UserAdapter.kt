/*
 * Shows each UserData as a row with its account in tv_user. The constructor copies the given list,
 * so the adapter owns its own mutable data.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.db.UserData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserAdapter(data: List<UserData>, res: Int) : BaseQuickAdapter<UserData, BaseViewHolder>(res, data.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: UserData) {
        helper.setText(R.id.tv_user, item.account)
    }
}
