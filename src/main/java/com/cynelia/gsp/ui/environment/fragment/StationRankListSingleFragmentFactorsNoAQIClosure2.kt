/*
 * Builds a fresh list on every invoke from the unsuffixed station_rank_pollutant_name array, one
 * entry per item in array order; only the chosen array differs from the sibling builders.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.R
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.data.FactorDataWithSymbol
import com.cynelia.gsp.utils.SymbolUtil

internal object StationRankListSingleFragmentFactorsNoAQIClosure2 : () -> List<FactorDataWithSymbol> {
    override fun invoke(): List<FactorDataWithSymbol> {
        return ArrayList<FactorDataWithSymbol>().apply {
            GSPApplication.applicationCtx
                    .resources
                    .getStringArray(R.array.station_rank_pollutant_name)
                    .forEach {
                        // Each entry gets false first, then the SymbolUtil symbol text, then the
                        // raw name as read from the array.
                        add(FactorDataWithSymbol(false, SymbolUtil.getSymbolText(it),
                                it))
                    }
        }
    }
}
