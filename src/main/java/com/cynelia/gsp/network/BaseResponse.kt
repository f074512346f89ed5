/*
 * Open base for replies; code starts at 0 and message null until set.
 */
package com.cynelia.gsp.network

/**
 * 只有状态的服务端返回
 */
open class BaseResponse {
    var code: Int = 0
    var message: String? = null
}
