/*
 * Item-click handler for the pollutant picker. It passes the tapped position to the fragment's
 * clickTrendPollutant, which updates the selection flags and may request new values. It then
 * refreshes the whole adapter so every row redraws its selected state.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.view.View

import com.cynelia.gsp.ui.environment.adapter.MapPolluteSelectAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

internal class EnvironmentFragmentInitPolluteSelectInlinedApplyLambda1(
    private val pollutantAdapter: MapPolluteSelectAdapter,
    private val fragment: EnvironmentFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        fragment.clickTrendPollutant(position)
        pollutantAdapter.notifyDataSetChanged()
    }
}
