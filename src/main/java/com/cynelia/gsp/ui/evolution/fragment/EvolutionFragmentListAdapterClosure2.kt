/*
 * Function object that, when invoked, builds a new EvolutionListAdapter and attaches a load-more
 * listener and an item-click listener to it, each built around this closure and so around its
 * fragment.
 */
package com.cynelia.gsp.ui.evolution.fragment

import com.cynelia.gsp.ui.evolution.adapter.EvolutionListAdapter

internal class EvolutionFragmentListAdapterClosure2(val fragment: EvolutionFragment) : () -> EvolutionListAdapter {
    override fun invoke(): EvolutionListAdapter {
        return EvolutionListAdapter().apply {
            loadMoreModule.setOnLoadMoreListener(EvolutionFragmentListAdapterSpecialInlinedApplyLambda2x1(this@EvolutionFragmentListAdapterClosure2))
            setOnItemClickListener(EvolutionFragmentListAdapterSpecialInlinedApplyLambda2x2(this@EvolutionFragmentListAdapterClosure2))
        }
    }
}
