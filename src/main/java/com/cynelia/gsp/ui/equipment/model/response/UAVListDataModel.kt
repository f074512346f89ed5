/*
 * Holds one UAV list entry; all four fields are non-null Strings.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class UAVListDataModel(
     var id: String,
     var name: String,
     var status: String,
     var serialNumber: String
)
