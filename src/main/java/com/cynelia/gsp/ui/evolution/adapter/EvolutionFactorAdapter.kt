/*
 * Binds each FactorData row to its title text, showing the factor's name and marking chosen
 * factors by color.
 */
package com.cynelia.gsp.ui.evolution.adapter

import android.graphics.Color
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvolutionFactorAdapter :
    BaseQuickAdapter<FactorData, BaseViewHolder>(R.layout.item_factor) {
    override fun convert(holder: BaseViewHolder, item: FactorData) {
        holder.setText(R.id.tvSectionTitle, item.name)
        holder.getView<TextView>(R.id.tvSectionTitle).apply {
            text = item.name
            // Both branches set a color so that a recycled row never keeps the highlight of an
            // item that was chosen before.
            setTextColor(if (item.isChoosen) Color.parseColor("#6ab3a9") else Color.BLACK)
        }
    }
}
