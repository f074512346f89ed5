/*
 * Holds one equipment search entry as mutable strings: an id, three text fields and a serial
 * number.
 */
package com.cynelia.gsp.ui.equipment.model

data class EquipmentSearchModel (
    var id: String,
    var text1: String,
    var text2: String,
    var text3: String,
    var serialNumber: String
)
