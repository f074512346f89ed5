/*
 * Multi-type ranking list: view type 0 is a person row with avatar and role, type 1 is a grid-only
 * row, and both share the score, count and rank views bound after the type switch. The
 * isCurrentTime flag is set by the caller and controls whether the score, rank and evaluate button
 * are shown. Taps on the evaluate button go to the child-click listener.
 */
package com.cynelia.gsp.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ComprehensiveAdapter(data: MutableList<ComprehensiveItem>) :
    BaseMultiItemQuickAdapter<ComprehensiveItem, BaseViewHolder>(data) {

    /**
     * Must be set before the list is bound; rows already on screen keep their old visibility until
     * they are rebound.
     */
    var isCurrentTime = false

    init {
        // Each item's type value must be 0 or 1 to match a registered layout.
        addItemType(0, R.layout.item_comprehensive)
        addItemType(1, R.layout.item_comprehensive_grid)

        addChildClickViewIds(R.id.atv_evaluate)
    }

    override fun convert(helper: BaseViewHolder, item: ComprehensiveItem) {
        when (helper.itemViewType) {
            0 -> {
                Glide.with(context)
                    .load(item.avatar)
                    .placeholder(R.mipmap.icon_default_user)
                    .error(R.mipmap.icon_default_user)
                    .into(helper.getView<ImageView>(R.id.aiv_head))
                helper.setText(
                    R.id.atv_name,
                    "${item.operatorName}(${item.gridName}/${item.roleName})"
                )
                // The role text is cleared because the role already appears inside the name string
                // above.
                helper.setText(R.id.atv_role, "")
            }
            1 -> {
                helper.setText(R.id.atv_name, item.gridName)
            }
        }
        // An empty score, or the literal text "null", leaves the score view blank instead of
        // showing "得分:null分".
        helper.setText(
            R.id.atv_score,
            if (item.score.isNullOrEmpty() || item.score == "null") "" else "得分:${item.score}分"
        )
        helper.setText(R.id.tv_register, "签到数:${item.patrolNum}")
        helper.setText(R.id.tv_fence, "围栏告警:${item.fenceWarningNum}")
        helper.setText(R.id.tv_task, "任务分配:${item.taskDistributionNum}")
        helper.setText(R.id.tv_evaluation, "任务评价:${item.taskEvaluationScore}")
        helper.setText(R.id.tv_task_sign, "事件登记:${item.eventRegisterNum}")
        helper.setText(R.id.tv_task_finish, "事件办结:${item.eventArchivedNum}")

        // The evaluate button appears only when btnStatus is 1 and the period is not the current
        // one.
        val isShowButton = item.btnStatus.toInt() == 1 && isCurrentTime.not()

        when {
            isShowButton -> {
                helper.setVisible(R.id.atv_evaluate, true)
            }
            isShowButton.not() -> {
                helper.setVisible(R.id.atv_evaluate, false)
            }
        }
        helper.setVisible(R.id.atv_score, !isCurrentTime)

        // Ranks 1 to 3 show a medal image with no text, and any other rank shows its number.
        // Example: rank 4 gives text "4" with no background.
        when (item.rank) {
            1 -> {
                helper.setText(R.id.atv_rank, "")
                helper.setBackgroundResource(R.id.atv_rank, R.mipmap.icon_first)
            }
            2 -> {
                helper.setText(R.id.atv_rank, "")
                helper.setBackgroundResource(R.id.atv_rank, R.mipmap.icon_second)
            }
            3 -> {
                helper.setText(R.id.atv_rank, "")
                helper.setBackgroundResource(R.id.atv_rank, R.mipmap.icon_third)
            }
            else -> {
                helper.setText(R.id.atv_rank, item.rank.toString())
                // Background 0 removes any medal left on a recycled view.
                helper.setBackgroundResource(R.id.atv_rank, 0)
            }
        }
        // Rank 0 counts as unranked and hides the view, as does any current-period row.
        helper.getView<AppCompatTextView>(R.id.atv_rank).visibility =
            if (isCurrentTime || item.rank == 0) View.GONE else View.VISIBLE
    }

}
