/*
 * Binds each EvolutionItem to a cell that shows the item's contour image and draws a selected or
 * unselected frame from its isSelected flag.
 */
package com.cynelia.gsp.ui.evolution.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvolutionPlayAdapter :
    BaseQuickAdapter<EvolutionItem, BaseViewHolder>(R.layout.item_evolution_play),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: EvolutionItem) {
        // Both cases set a background so that a recycled cell never keeps a stale selection frame.
        holder.getView<ConstraintLayout>(R.id.cltItem).setBackgroundResource(
            if (item.isSelected) R.drawable.shape_selected else R.drawable.shape_unselect
        )
        GlideApp.with(context).load(item.contourPath).into(holder.getView<ImageView>(R.id.ivItem))
    }
}
