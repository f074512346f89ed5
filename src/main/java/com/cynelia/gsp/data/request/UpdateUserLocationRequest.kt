package com.cynelia.gsp.data.request

import com.cynelia.gsp.data.LocationData

/**
 * @描述 定位数据上传请求
 */
data class UpdateUserLocationRequest(
    var id: Long,//用户id
    var location: List<LocationData>
)
