/*
 * Builds lazily cached choice lists for picking a reporting period: a period-type list plus month,
 * quarter and year entries from last year up to now. Each time entry holds a Calendar millisecond
 * timestamp as a string, a Chinese label, a flag and the group "time". The clock is read once, on
 * first access.
 */
package com.cynelia.gsp.ui.coordination

import com.cynelia.gsp.dialog.CommonSelectData
import java.util.Calendar

class ComprehensiveTimeData {
    /**
     * Only MONTH is built with true, and all three share the group "timeType".
     */
    val dateType by lazy {
        ArrayList<CommonSelectData>().apply {
            add(CommonSelectData("MONTH", "月度", true, "timeType"))
            add(CommonSelectData("QUARTER", "季度", false, "timeType"))
            add(CommonSelectData("YEAR", "年度", false, "timeType"))
        }
    }
    val monthData by lazy {
        val c = Calendar.getInstance()
        c.set(Calendar.DAY_OF_MONTH, 1)

        val nowYear = c.get(Calendar.YEAR)
        val nowMonth = c[Calendar.MONTH] + 1

        c.add(Calendar.YEAR, -1)
        val lastYear: Int = c.get(Calendar.YEAR)
        // c now sits on 1 January of last year, at the current time of day.
        c.set(Calendar.DAY_OF_YEAR, 1)
        ArrayList<CommonSelectData>().apply {
            // Example: in March this gives 3 + 12 = 15 entries, January last year through March
            // this year, and only the fifteenth is flagged.
            val total = nowMonth + 12
            for (i in 1..total) {

                c.add(Calendar.MONTH, i - 1)
                add(
                    CommonSelectData(
                        c.time.time.toString(),
                        "${if (i <= 12) lastYear else nowYear}年${if (i > 12) i - 12 else i}月",
                        i == total,
                        "time"
                    )
                )
                // Undoes the offset so the next pass counts from January again. Day 1 is never
                // clamped, so the round trip is exact.
                c.add(Calendar.MONTH, 1 - i)
            }
        }

    }
    val seasonData by lazy {
        val c = Calendar.getInstance()
        val nowYear: Int = c.get(Calendar.YEAR)

        // MONTH is zero-based, so May (4) gives quarter 2.
        val nowSeason: Int = c.get(Calendar.MONTH) / 3 + 1

        //上一年今天
        c.add(Calendar.YEAR, -1)
        c.set(Calendar.DAY_OF_YEAR, 1)
        val lastYear: Int = c.get(Calendar.YEAR)
        ArrayList<CommonSelectData>().apply {
            // In May this yields 6 entries, four quarters of last year and two of this year, with
            // the flag on i = 5.
            for (i in 1..nowSeason + 4) {

                c.add(Calendar.MONTH, if (i == 1) 0 else (i - 1) * 3 + 1)
                add(
                    CommonSelectData(
                        c.time.time.toString(),
                        "${if (i <= 4) lastYear else nowYear}年${if (i > 4) i - 4 else i}季度",
                        i == nowSeason + 3,
                        "time"
                    )
                )
                // Reverses the previous add so each pass starts from 1 January of last year.
                c.add(Calendar.MONTH, if (i == 1) 0 else -(i - 1) * 3 - 1)
            }
        }

    }

    val yearData by lazy {
        val c = Calendar.getInstance()
        val nowYear: Int = c.get(Calendar.YEAR)
        c.set(Calendar.DAY_OF_YEAR, 1)
        // Both timestamps fall on 1 January at the current time of day, and only this year's entry
        // is flagged.
        val time_that = c.time.time
        c.add(Calendar.YEAR, -1)
        val lastYear: Int = c.get(Calendar.YEAR)
        val time_before = c.time.time
        ArrayList<CommonSelectData>().apply {
            add(
                CommonSelectData(
                    time_before.toString(),
                    "${lastYear}年",
                    false,
                    "time"
                )
            )
            add(CommonSelectData(time_that.toString(), "${nowYear}年", true, "time"))
        }
    }
}
