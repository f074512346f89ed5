/*
 * Builds the list adapter for a department evaluation screen as a callable object, reading the
 * fragment's shared time selection whenever a row is tapped. A row tap opens the detail screen,
 * and a tap on the score text opens the fragment's evaluation dialog.
 */
package com.cynelia.gsp.ui.coordination.departmentevaluate

import android.content.Intent
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.ui.coordination.EvaluateAdapter
import com.cynelia.gsp.ui.coordination.evaluatedetail.EvaluateDetailActivity

internal class DepartmentEvaluateFragmentMAdapterClosure2(private val fragment: DepartmentEvaluateFragment) : () -> EvaluateAdapter {
    /**
     * Starts with an empty mutable list, so it shows no rows until data is added.
     */
    override fun invoke(): EvaluateAdapter = EvaluateAdapter(mutableListOf()).apply {
        setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ComprehensiveItem
            val intent = Intent(fragment.requireActivity(), EvaluateDetailActivity::class.java).apply {
                putExtra("id", item.recordId)
                putExtra("name", item.gridName)
                // single throws unless exactly one date type is selected, so the fragment must
                // always keep exactly one selected.
                val dateBean = fragment.timeSource.dateType.single { it.isSelect }
                putExtra("type", dateBean.id)
                putExtra("scorer", "GRID")
            }
            fragment.startActivity(intent)
        }
        setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ComprehensiveItem
            when (view.id) {
                R.id.textScore -> {
                    val dateBean = fragment.timeSource.dateType.single { it.isSelect }
                    // Only status 1 opens the dialog; any other status makes the score tap do
                    // nothing.
                    when (item.btnStatus) {
                        1 -> {
                            // The selected period depends on the chosen date type
                            val selectItem = when (dateBean.id) {
                                "MONTH" -> fragment.timeSource.monthData.single { it.isSelect }
                                "QUARTER" -> fragment.timeSource.seasonData.single { it.isSelect }
                                else -> fragment.timeSource.yearData.single { it.isSelect }
                            }
                            // Passes "GRID" as the scorer, the same value sent to the detail
                            // screen.
                            fragment.evaluateDialog.show(item, dateBean.id, selectItem.id, "GRID")
                        }
                    }
                }
            }
        }
    }

}
