/*
 * Generic server reply wrapper; code 200 means success and 401 an expired session, as
 * requestSuspend checks.
 */
package com.cynelia.library.network

/**
 * 服务端统一返回格式 {"code":200,"message":"...","data":...}
 */
data class CommonResponse<T>(val code: Int, val message: String?, val data: T) {
    fun isSuccess(): Boolean = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 200
        const val SESSION_TIMEOUT_CODE = 401
    }
}
