/*
 * Pairs an area name with a level; 2 is city, matching cityLevel(), 3 county.
 */
package com.cynelia.gsp.data

data class UserBelongAreaModel(
    var belongArea: String,
    var belongAreaLevel: Int
) {
    companion object {
        fun cityLevel() = 2
    }

    fun isCity(): Boolean = belongAreaLevel == 2

    fun isCounty(): Boolean = belongAreaLevel == 3
}
