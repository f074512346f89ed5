/*
 * Pairs a list of CompareItem entries with one year string.
 */
package com.cynelia.gsp.data

data class AnalyseCompareData(
    var data: List<CompareItem>,
    var year: String
)
