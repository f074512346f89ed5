/*
 * Passes the grid's load-more event on to the fragment's view model so it fetches more data.
 */
package com.cynelia.gsp.ui.evolution.fragment

import com.chad.library.adapter.base.listener.OnLoadMoreListener

internal class EvolutionFragmentListAdapterSpecialInlinedApplyLambda2x1(val closure: EvolutionFragmentListAdapterClosure2) : OnLoadMoreListener {
    override fun onLoadMore() {
        closure.fragment.viewModel.loadMore()
    }

}
