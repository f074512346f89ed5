/*
 * Carries an error code and message for a failed request. The Throwable constructor uses code -1
 * and picks a message by type: HTTP errors with their status, IO failures, Gson or fastjson parse
 * errors, else the exception's own message.
 */
package com.cynelia.library.network

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

/**
 * 请求失败：服务端返回的错误码与信息，或网络、解析异常
 */
class AppException(val errCode: Int, val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause) {

    constructor(e: Throwable) : this(
        -1, when (e) {
            is HttpException -> "网络错误(${e.code()})"
            is IOException -> "网络连接失败，请检查网络"
            is JsonParseException, is com.alibaba.fastjson.JSONException -> "数据解析错误"
            else -> e.message ?: "未知错误"
        }, e
    )
}
