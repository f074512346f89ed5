/*
 * Builds an EvaluateAdapter over an empty list, wiring row taps to open EvaluateDetailActivity and
 * score taps to open the fragment's evaluate dialog, with both reading the current selections in
 * fragment.timeSource at click time.
 */
package com.cynelia.gsp.ui.coordination.personalevaluate

import android.content.Intent
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.ui.coordination.EvaluateAdapter
import com.cynelia.gsp.ui.coordination.evaluatedetail.EvaluateDetailActivity

internal class PersonalEvaluateFragmentMAdapterClosure2(private val fragment: PersonalEvaluateFragment) : Function0<EvaluateAdapter> {
  override fun invoke(): EvaluateAdapter {
    return EvaluateAdapter(arrayListOf<ComprehensiveItem>()).apply {
      setOnItemClickListener { adapter, _, position ->
        val item = adapter.data[position] as ComprehensiveItem
        val intent = Intent(fragment.requireActivity(), EvaluateDetailActivity::class.java)
        intent.putExtra("id", item.recordId)
        intent.putExtra("name", item.operatorName)
        // single throws unless exactly one date type is selected.
        intent.putExtra("type", fragment.timeSource.dateType.single { it.isSelect }.id)
        intent.putExtra("scorer", fragment.mType)
        fragment.startActivity(intent)
      }
      setOnItemChildClickListener { adapter, view, position ->
        val item = adapter.data[position] as ComprehensiveItem
        // Child clicks on any other view are ignored.
        if (view.id == R.id.textScore) {
          val data = fragment.timeSource.dateType.single { it.isSelect }
          // Any btnStatus other than 1 ignores the tap.
          if (item.btnStatus == 1) {
            // The period list follows the date type: "MONTH" uses monthData, "QUARTER" uses
            // seasonData and anything else uses yearData, each again needing exactly one selected
            // entry.
            fragment.evaluateDialog.show(item, data.id,
              when (data.id) {
                "MONTH" -> fragment.timeSource.monthData
                "QUARTER" -> fragment.timeSource.seasonData
                else -> fragment.timeSource.yearData
              }.single { it.isSelect }.id, fragment.mType
            )
          }
        }
      }
    }
  }

}
