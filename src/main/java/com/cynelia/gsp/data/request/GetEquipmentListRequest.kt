/*
 * Source string with page and limit integers; values are stored as given, unchecked.
 */
package com.cynelia.gsp.data.request

data class GetEquipmentListRequest(
    var source: String,
    var page: Int,
    var limit: Int
)
