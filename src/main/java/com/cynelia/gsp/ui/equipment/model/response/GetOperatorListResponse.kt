/*
 * Holds one operator entry, with its name and phone kept as non-null strings.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetOperatorListResponse(
    var id: String,
    var operatorName: String,
    var phone: String
)
