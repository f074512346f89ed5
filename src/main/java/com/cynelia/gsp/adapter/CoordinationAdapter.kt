/*
 * Binds Coordination records into task rows, showing type, status, level, description and time as
 * given in the record. It marks expired or timed-out rows with an icon.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.db.Coordination
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat

class CoordinationAdapter(data: MutableList<Coordination>, res: Int) :
    BaseQuickAdapter<Coordination, BaseViewHolder>(res, data) {

    private val sdf = SimpleDateFormat("yyyy/MM/dd HH:ss:mm")

    override fun convert(helper: BaseViewHolder, item: Coordination) {
        helper.setText(R.id.tv_task_type, item.type)
        helper.setText(R.id.tv_task_state, item.status)
        helper.setText(R.id.tv_task_level, item.level)
        helper.setText(R.id.tv_desc, item.eventDescription)
        helper.setText(R.id.tv_time, item.eventTime)
        // The icon depends on the status text: "已过期" and "已超时" get their own icons, and any other
        // status sets resource 0, which clears the image on a recycled row.
        helper.setImageResource(
            R.id.iv_time_type,
            if (item.status == "已过期") R.drawable.icon_out else if (item.status == "已超时") R.drawable.icon_over else 0
        )
    }

    /**
     * Maps a numeric task-type code string to its label. Example: "11" gives "污染源排污异常", and an
     * unknown code gives "其他".
     */
    private fun getTaskText(type: String): String {
        return when (type) {
            "0" -> "常规任务"
            "1" -> "领导任务"
            "2" -> "其他任务"
            "11" -> "污染源排污异常"
            "12" -> "市政污染"
            else -> "其他"
        }
    }

    /**
     * Maps status codes "0" to "4" to their labels. Any other code, including an empty one, gives
     * "已撤回".
     */
    private fun getStateText(type: String): String {
        return when (type) {
            "0" -> "待处理"
            "1" -> "待审核"
            "2" -> "已失效"
            "3" -> "已结案"
            "4" -> "已超时"
            else -> "已撤回"
        }
    }

}
