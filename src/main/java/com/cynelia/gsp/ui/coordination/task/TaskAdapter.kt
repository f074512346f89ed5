/*
 * Binds one coordination task per row: tag text, unread marker, title, sender with time, and up to
 * four action buttons whose label and visibility follow btnStatus. The four button ids are
 * registered as child click views, so taps on them reach the host through the adapter's child
 * click listener.
 */
package com.cynelia.gsp.ui.coordination.task

import android.widget.TextView
import androidx.core.view.isVisible
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.Coordination
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 任务列表适配器
 */
class TaskAdapter : BaseQuickAdapter<Coordination, BaseViewHolder>(R.layout.item_coordination_task),
    LoadMoreModule {

    init {
        addChildClickViewIds(
            R.id.btn_tv_action,
            R.id.btn_tv_manage,
            R.id.btnOther,
            R.id.btn_tv_urge
        )
    }

    override fun convert(helper: BaseViewHolder, item: Coordination) {
        // Any value other than "0", null included, adds the tag. Tags join in emergency, oversee,
        // timeout order. For example, a task with a priority, isOversee "1" and isTimeOut "0"
        // shows "【紧急】【督】".
        val isTimeout = if (item.isTimeOut == "0") "" else "【超】"
        val isOversee = if (item.isOversee == "0") "" else "【督】"
        val isEmergency = if (item.taskPriority.isNullOrEmpty()) "" else "【紧急】"

        helper.getView<TextView>(R.id.tvRemind).isVisible = item.isRead == "0"
        helper.setText(R.id.tvOverTime, isEmergency + isOversee + isTimeout)
        helper.setText(R.id.tvContent, item.name)
        helper.setText(R.id.tvSender, item.registrar + " " + item.createTime)

        // Statuses outside 1 to 3 get the edit label. For example, status "8" shows 编辑 on the
        // action button along with all three other buttons. Status "5" hides the action button and
        // shows only btnOther.
        val btnName = when (item.btnStatus) {
            "1" -> "签收"
            "2" -> "办理"
            "3" -> "审批"
            else -> "编辑"
        }
        helper.setText(R.id.btn_tv_action, btnName)

        //签收 1 2 3 4 6 8 11 12
        helper.getView<TextView>(R.id.btn_tv_action).isVisible =
            listOf("1", "2", "3", "4", "6", "8", "11", "12").contains(item.btnStatus)
        //设为无效 4 5 8 9 11 12 13 14
        helper.getView<TextView>(R.id.btnOther).isVisible =
            listOf("4", "5", "8", "9", "11", "12", "13", "14").contains(item.btnStatus)
        //督办 8 9 10 12 14 16
        helper.getView<TextView>(R.id.btn_tv_manage).isVisible =
            listOf("8", "9", "10", "12", "14", "16").contains(item.btnStatus)
        //催办 8 9 10 11 13 15
        helper.getView<TextView>(R.id.btn_tv_urge).isVisible =
            listOf("8", "9", "10", "11", "13", "15").contains(item.btnStatus)
    }
}
