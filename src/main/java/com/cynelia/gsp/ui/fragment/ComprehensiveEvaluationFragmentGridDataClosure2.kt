/*
 * Builds a new list of grid-center filter options on each call, with only the first entry marked
 * selected.
 */
package com.cynelia.gsp.ui.fragment

import com.cynelia.gsp.data.FactorData

internal object ComprehensiveEvaluationFragmentGridDataClosure2 : () -> ArrayList<FactorData> {
    override fun invoke(): ArrayList<FactorData> {
        val data = ArrayList<FactorData>()
        data.add(FactorData(true, "全部"))
        data.add(FactorData(false, "解放街道网格中心"))
        data.add(FactorData(false, "营山街道网格中心"))
        return data
    }
}
