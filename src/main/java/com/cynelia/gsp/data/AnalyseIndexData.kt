/*
 * Holds five text values, each empty unless given, plus a required Int type.
 */
package com.cynelia.gsp.data

data class AnalyseIndexData(
    var text1: String = "",
    var text2: String = "",
    var text3: String = "",
    var text4: String = "",
    var text5: String = "",
    var type: Int
)
