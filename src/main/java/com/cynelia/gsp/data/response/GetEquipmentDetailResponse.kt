/*
 * Holds one equipment item's detail; id, source, typeName, model and serialNumber are non-null,
 * and the other fields may be null.
 */
package com.cynelia.gsp.data.response

data class GetEquipmentDetailResponse(
    var id: String,
    var equipmentUniqueIdentity: String?,
    var name: String?,
    var operatorId: String?,
    var operatorName: String?,
    var source: String,
    var typeName: String,
    var model: String,
    var serialNumber: String,
    var constructDepartmentCode: String?,
    var constructDepartmentName: String?,
    var remark: String?
)
