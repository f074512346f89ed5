/*
 * Holds one UAV's detail record, including its operator's id, name and phone, all as non-null
 * strings.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class GetUAVDetailResponse(
    var createTime: String,
    var id: String,
    var model: String,
    var name: String,
    var operatorId: String,
    var operatorName: String,
    var operatorPhone: String,
    var serialNumber: String,
    var status: String,
    var supplier: String,
)
