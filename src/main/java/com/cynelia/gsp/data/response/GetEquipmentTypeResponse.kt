/*
 * Pairs an equipment type name with its source string, both non-null.
 */
package com.cynelia.gsp.data.response

data class GetEquipmentTypeResponse(
    var name: String,
    var source: String
)
