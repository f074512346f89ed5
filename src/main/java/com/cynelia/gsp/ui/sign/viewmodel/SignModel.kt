package com.cynelia.gsp.ui.sign.viewmodel

import com.luck.picture.lib.entity.LocalMedia

/**
 * 签到数据：定位经纬度、签到状态（NORMAL 在范围内 / ABNORMAL 不在范围）、地址、原因、照片
 */
data class SignModel(
    var lat: String,
    var lng: String,
    var status: String,
    var location: String,
    var reason: String,
    var picList: List<LocalMedia>?
)
