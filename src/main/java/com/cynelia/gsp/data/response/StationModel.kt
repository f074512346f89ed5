/*
 * Holds station counts, online, offline and total, each as an Int.
 */
package com.cynelia.gsp.data.response

data class StationModel(
    var onLineCount: Int,
    var totalCount: Int,
    var offLineCount: Int
)
