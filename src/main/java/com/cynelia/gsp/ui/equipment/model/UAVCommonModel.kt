/*
 * Mutable pair of text and value strings; data class equality compares both fields.
 */
package com.cynelia.gsp.ui.equipment.model

data class UAVCommonModel (
    var text: String,
    var value: String,
)
