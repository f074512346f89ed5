/*
 * Mutable holder for one selectable equipment entry with its id, name and extent strings.
 */
package com.cynelia.gsp.ui.equipment.model

data class EquipmentSelectData(
    var id: String,
    var name: String,
    var extent: String
)
