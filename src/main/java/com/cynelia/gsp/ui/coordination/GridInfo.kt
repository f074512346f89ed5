/*
 * Pairs a grid code and name read from Gson JSON.
 */
package com.cynelia.gsp.ui.coordination

import com.google.gson.annotations.SerializedName

data class GridInfo(
    @SerializedName("code")
    var gridCode: String,
    @SerializedName("value")
    var gridName: String
) {
}
