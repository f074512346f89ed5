/*
 * Forwards a tap on a trend option to the dialog, which flags that option and redraws the chart,
 * then refreshes the option list so the new highlight shows.
 */
package com.cynelia.gsp.ui.environment.dialog

import android.view.View
import com.cynelia.gsp.ui.environment.adapter.Map24AQIAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

internal class MapStationDetailDialogInitTrendPollutantListInlinedApplyLambda1(private val map24AQIAdapter: Map24AQIAdapter, private val mapStationDetailDialog: MapStationDetailDialog) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mapStationDetailDialog.clickTrendPollutant(position)
        map24AQIAdapter.notifyDataSetChanged()
    }
}
