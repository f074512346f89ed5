/*
 * Binds each Coordination to an item_on_hand row in a list that supports load-more. It builds tag
 * text from flag fields and picks the action button label from btnStatus. tvSignIn is registered
 * as a child click target so the hosting screen can handle that button.
 */
package com.cynelia.gsp.ui.coordination.onhand

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.Coordination
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OnHandAdapter : BaseQuickAdapter<Coordination, BaseViewHolder>(R.layout.item_on_hand), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tvSignIn)
    }

    override fun convert(helper: BaseViewHolder, item: Coordination) {
        // Any value other than "0", including null, shows the tag. A priority tag shows whenever
        // taskPriority is non-empty.
        val show1 = if (item.isTimeOut == "0") "" else "【超】"
        val show2 = if (item.isOversee == "0") "" else "【督】"
        val show3 = if (item.taskPriority.isNullOrEmpty()) "" else "【紧急】"
        // The reminder marker is shown only when isRead is exactly "0".
        helper.setVisible(R.id.tvRemind, item.isRead == "0")
        helper.setText(R.id.tvOverTime, show3 + show2 + show1) // 紧急 督 超
        helper.setText(R.id.tvTitle, item.name)
        helper.setText(R.id.tvDate, "${item.registrar} ${item.createTime}") // 拟稿人,拟稿时间
        helper.setText(R.id.tvProgress, item.progressRatio ?: "") // 进度
        // Only btnStatus "1" and "3" select special labels. Any other value, including null, falls
        // back to the default label.
        helper.setText(
            R.id.tvSignIn, if (item.btnStatus == "1") { // 是否显示签收
                "签收"
            } else if (item.btnStatus == "3") { // 是否显示审核
                "审核"
            } else {
                "办理"
            }
        )
    }
}
