/*
 * Returns two year options, last year then this year, each valued with the millisecond timestamp
 * of Jan 1 of that year at the current time of day.
 */
package com.cynelia.gsp.ui.fragment

import com.cynelia.gsp.data.FactorData
import java.util.Calendar

internal object ComprehensiveEvaluationFragmentYearDataClosure2 : () -> ArrayList<FactorData> {
    override fun invoke(): ArrayList<FactorData> {
        val c: Calendar = Calendar.getInstance()
        val curYear = c[Calendar.YEAR]
        //当前年
        c[Calendar.DAY_OF_YEAR] = 1
        val curTimestamp = c.time.time
        // Stepping back a year from Jan 1 stays on Jan 1, so lastTimestamp marks the start of the
        // previous year.
        c.add(Calendar.YEAR, -1)
        val lastYear = c.get(Calendar.YEAR)
        val lastTimestamp = c.time.time
        val data = ArrayList<FactorData>()
        data.add(FactorData(false, "${lastYear}年", lastTimestamp.toString()))
        data.add(FactorData(false, "${curYear}年", curTimestamp.toString()))
        return data
    }
}
