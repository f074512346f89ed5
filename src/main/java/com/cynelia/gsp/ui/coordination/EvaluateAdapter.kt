/*
 * Binds ComprehensiveItem rows to the evaluation list layout. Each row shows a rank badge, a score
 * or scoring label, a name and role, and an avatar. Only taps on the score view are passed on as
 * child clicks.
 */
package com.cynelia.gsp.ui.coordination

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvaluateAdapter(data: MutableList<ComprehensiveItem>) :
    BaseQuickAdapter<ComprehensiveItem, BaseViewHolder>(R.layout.item_personal_evaluate, data) {

    init {
        // Child clicks on the score view reach the adapter's child-click listener, not the
        // item-click listener.
        addChildClickViewIds(R.id.textScore)
    }

    override fun convert(helper: BaseViewHolder, item: ComprehensiveItem) {
        // Ranks 1 to 3 use an image background with empty text. Other ranks show a number.
        when (item.rank) {
            1 -> {
                helper.setText(R.id.tvRank, "")
                helper.setBackgroundResource(R.id.tvRank, R.mipmap.icon_first)
            }
            2 -> {
                helper.setText(R.id.tvRank, "")
                helper.setBackgroundResource(R.id.tvRank, R.mipmap.icon_second)
            }
            3 -> {
                helper.setText(R.id.tvRank, "")
                helper.setBackgroundResource(R.id.tvRank, R.mipmap.icon_third)
            }
            else -> {
                // A rank of 0 shows no text. The background is reset to 0 because holders are
                // recycled and may still carry a medal image.
                helper.setText(R.id.tvRank, if (item.rank != 0) item.rank.toString() else "")
                helper.setBackgroundResource(R.id.tvRank, 0)
            }
        }

        val scoreView = helper.getView<TextView>(R.id.textScore)
        // The size, colour and text branches all test btnStatus == 1 and must stay in step.
        scoreView.textSize = if (item.btnStatus == 1) 16F else 30F
        scoreView.setTextColor(
            Color.parseColor(
                if (item.btnStatus == 1) "#ff3b30" else "#f7941c"
            )
        )
        // The score is truncated, not rounded, so 87.5 shows as 87.
        scoreView.text = if (item.btnStatus == 1) "评分" else item.score.toFloat().toInt().toString()

        // Without an operator name, the grid name becomes the main name and the role line is
        // blank.
        helper.setText(
            R.id.txtName, if (item.operatorName.isNullOrEmpty()) {
                item.gridName
            } else {
                item.operatorName
            }
        )

        helper.setText(
            R.id.textRole,
            if (item.operatorName.isNullOrEmpty()) {
                ""
            } else {
                item.gridName
            }
        )
        GlideApp.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_default_user)
            .error(R.mipmap.icon_default_user)
            .into(helper.getView<ImageView>(R.id.aivHead))
    }
}
