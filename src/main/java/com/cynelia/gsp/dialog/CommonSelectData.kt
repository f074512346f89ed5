/*
 * Holds one selectable option whose selection flag the list toggles.
 */
package com.cynelia.gsp.dialog

data class CommonSelectData(
    var id: String,
    var name: String,
    var isSelect: Boolean,
    var type: String
)
