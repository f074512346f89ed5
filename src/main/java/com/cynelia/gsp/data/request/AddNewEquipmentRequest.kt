/*
 * Carries one equipment record to add; only id may be null, and every other field is a non-null
 * string.
 */
package com.cynelia.gsp.data.request

data class AddNewEquipmentRequest(
    var id: String?,
    var model: String,
    var equipmentUniqueIdentity: String,
    var serialNumber: String,
    var name: String,
    var constructDepartmentCode: String,
    var operatorId: String,
    var remark: String,
    var source: String
)
