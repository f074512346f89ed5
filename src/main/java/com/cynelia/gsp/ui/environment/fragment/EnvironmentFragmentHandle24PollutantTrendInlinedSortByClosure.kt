/*
 * Comparator ordering AQIData by pubtime ascending; any element that is not AQIData makes the cast
 * throw.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.network.api.AQIData

class EnvironmentFragmentHandle24PollutantTrendInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // compareValues orders a null pubtime before any non-null one.
        return compareValues(
            (o1 as AQIData).pubtime,
            (o2 as AQIData).pubtime
        )
    }
}
