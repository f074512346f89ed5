/*
 * Binds each MainMenuModel to a menu row: the icon and text come from resource ids stored in the
 * model, and the ll_menu container is removed from layout when the model's gone flag is true.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.MainMenuModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeMenuListAdapter(layoutResId: Int, data: MutableList<MainMenuModel>) :
    BaseQuickAdapter<MainMenuModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MainMenuModel) {
        helper.setImageResource(R.id.iv_icon, item.iconResId)
        helper.setText(R.id.tv_content, item.textResId)
        helper.setGone(R.id.ll_menu, item.gone)
    }
}
