/*
 * Opens the play screen when a grid item is tapped. It sends the whole item list with only the
 * tapped one marked selected, plus the name of the currently selected factor.
 */
package com.cynelia.gsp.ui.evolution.fragment

import android.content.Intent
import android.view.View
import com.cynelia.gsp.ui.evolution.activity.EvolutionPlayActivity
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

internal class EvolutionFragmentListAdapterSpecialInlinedApplyLambda2x2(val closure: EvolutionFragmentListAdapterClosure2) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = adapter.data as ArrayList<EvolutionItem>
        // Changes the adapter's own items in place, so the flags also stay set in the grid after
        // returning.
        list.forEachIndexed { index, evolutionItem -> evolutionItem.isSelected = index == position }
        val fragment = closure.fragment
        val intent = Intent()
        intent.setClass(closure.fragment.requireContext(), EvolutionPlayActivity::class.java)
        intent.putParcelableArrayListExtra("list",list)
        // Throws if no factor is selected, so one must always be marked before items can be
        // opened.
        intent.putExtra("factor",closure.fragment.viewModel.factors.first{it.isSelect}.name)
        fragment.startActivity(intent)
    }

}
