package com.cynelia.gsp.data.request

/**
 * @描述 更新污染源在线离线状态
 */
data class UpdateEquipmentStatusRequest(
    var id: String, //设备id
    var source: String //设备类型
)
