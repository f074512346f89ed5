/*
 * Binds AchievementData items to item_achievement rows: a period label, the time, and counts for
 * score, rank, sign-ins, fence alerts, task evaluation and events. The time view is registered as
 * a child click target, so the host's child-click listener receives taps on it.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.AchievementData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AchievementAdapter(data: MutableList<AchievementData>) :
    BaseQuickAdapter<AchievementData, BaseViewHolder>(R.layout.item_achievement, data) {

    init {
        addChildClickViewIds(R.id.tv_achievement_time)
    }

    override fun convert(helper: BaseViewHolder, item: AchievementData) {
        // Only "MONTH" and "YEAR" are matched. Any other value, including null, shows the
        // quarterly label.
        helper.setText(
            R.id.tv_achievement_type,
            if (item.type == "MONTH") "月度考核" else if (item.type == "YEAR") "年度考核" else "季度考核"
        )
        helper.setText(R.id.tv_achievement_time, item.time)
        helper.setText(R.id.tv_score, "得分:${item.score}")
        helper.setText(R.id.tv_rank, "排名:${item.rank}")
        helper.setText(R.id.tv_register, "签到数:${item.patrolNum}")
        helper.setText(R.id.tv_fence, "围栏告警:${item.fenceWarningNum}")
        helper.setText(R.id.tv_evaluation, "任务评价:${item.taskEvaluationScore}星")
        helper.setText(R.id.tv_task, "任务分配:${item.taskDistributionNum}")
        helper.setText(R.id.tv_task_sign, "事件登记:${item.eventRegisterNum}")
        helper.setText(R.id.tv_task_finish, "事件办结:${item.eventArchivedNum}")
        // Rank is always hidden, even though its text is set above.
        helper.setVisible(R.id.tv_rank, false)
        // The score appears only when currentTime is false.
        helper.setVisible(R.id.tv_score, !item.currentTime)
    }

}
