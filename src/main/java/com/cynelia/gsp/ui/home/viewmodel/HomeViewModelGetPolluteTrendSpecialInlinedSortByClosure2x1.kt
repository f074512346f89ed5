/*
 * Orders AQIData items by ascending pubtime; both arguments are cast, so other element types
 * throw.
 */
package com.cynelia.gsp.ui.home.viewmodel

import com.cynelia.gsp.network.api.AQIData

import java.util.Comparator

class HomeViewModelGetPolluteTrendSpecialInlinedSortByClosure2x1<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AQIData).pubtime, (o2 as AQIData).pubtime)
    }
}
