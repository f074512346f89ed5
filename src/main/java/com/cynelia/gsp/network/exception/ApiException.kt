package com.cynelia.gsp.network.exception

/**
 * 请求失败：服务端的错误码和提示，或网络错误（code为-1）
 */
class ApiException(val code: Int, val displayMessage: String, cause: Throwable? = null) :
    Exception(displayMessage, cause)
