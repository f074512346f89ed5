/*
 * Mutable holder that keeps an id, type, scorer and name together.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

data class Transmission(
    var id: String,
    var type: String,
    var scorer: String,
    var name: String
)
