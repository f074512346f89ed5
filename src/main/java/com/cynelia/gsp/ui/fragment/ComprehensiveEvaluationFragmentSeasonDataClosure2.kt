/*
 * Builds quarter options covering all four quarters of last year plus this year's quarters up to
 * the current one. Each entry has a year/quarter label and a millisecond timestamp as its value,
 * and keeps the current time of day because only the day of year is reset.
 */
package com.cynelia.gsp.ui.fragment

import com.cynelia.gsp.data.FactorData
import java.util.Calendar

internal object ComprehensiveEvaluationFragmentSeasonDataClosure2 : () -> ArrayList<FactorData> {
    override fun invoke(): ArrayList<FactorData> {
        val c: Calendar = Calendar.getInstance()
        val curYear = c[Calendar.YEAR]
        //季节
        val currentSeasonIndex = c[Calendar.MONTH] / 3 + 1
        // The calendar becomes Jan 1 of last year and serves as the fixed base for every loop
        // step.
        c.add(Calendar.YEAR, -1)
        c[Calendar.DAY_OF_YEAR] = 1
        val lastYear = c[Calendar.YEAR]
        val data = ArrayList<FactorData>()
        (1..((currentSeasonIndex) + 4)).forEach {
            var i = it
            // For a May date currentSeasonIndex is 2, giving 6 entries with month offsets 0, 4, 7,
            // 10, 13 and 16 from the base; the add after each entry reverses its offset.
            c.add(Calendar.MONTH, if (i == 1) 0 else 3 * (i - 1) + 1)
            data.add(
                FactorData(
                    false,
                    "${if (i <= 4) lastYear else curYear}年${if (i > 4) i - 4 else i}季度",
                    c.time.time.toString()
                )
            )
            c.add(Calendar.MONTH, if (i == 1) 0 else -3 * (i - 1) - 1)
        }
        return data
    }
}
