/*
 * Mutable id and source pair, compared by value through the data class equals.
 */
package com.cynelia.gsp.data.request

data class GetEquipmentDetailRequest(
    var id: String,
    var source: String
)
