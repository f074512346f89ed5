/*
 * Binds each EvolutionItem to a list row showing its publish time and the image at its
 * contourPath, with load-more support mixed in from the adapter library.
 */
package com.cynelia.gsp.ui.evolution.adapter

import android.widget.ImageView

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvolutionListAdapter :
    BaseQuickAdapter<EvolutionItem, BaseViewHolder>(R.layout.item_evolution_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: EvolutionItem) {
        holder.setText(R.id.tvPubTime, item.pubTime)
        // Glide loads asynchronously into the recycled ImageView, replacing any earlier request
        // made for that view.
        GlideApp.with(context).load(item.contourPath).into(holder.getView<ImageView>(R.id.ivContent))
    }

}
