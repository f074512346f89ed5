/*
 * Pairs an operator name, read by Gson from the JSON key operatorName, with a creation time.
 */
package com.cynelia.gsp.ui.event.detail

import com.google.gson.annotations.SerializedName

data class Operator(
    @SerializedName("operatorName") var overseeOperator: String,
    var createTime: String,
)
