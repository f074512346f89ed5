/*
 * Pairs one WindHead with a mutable list of Float values; both properties can be reassigned.
 */
package com.cynelia.gsp.data

import java.util.ArrayList

data class WindInfo(
    var header: WindHead,
    var data: ArrayList<Float>
)
