/*
 * Carries a list of EquipmentResponse items along with pageNum, pageSize and total.
 */
package com.cynelia.gsp.data.response

data class GetEquipmentListResponse(
    var list: List<EquipmentResponse>,
    var pageNum: Int,
    var pageSize: Int,
    var total: Int
)
