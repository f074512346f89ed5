/*
 * Response whose data may hold any value or null, so readers must check its runtime type before
 * use.
 */
package com.cynelia.gsp.data

import com.cynelia.gsp.network.BaseResponse

/**
 * 服务端返回，data为任意值
 */
class TipsData : BaseResponse() {
    var data: Any? = null
}
