/*
 * Maps an API Response to Results: code 200 gives success carrying the data, and any other code
 * gives a NetworkError with that code and message.
 */
package com.cynelia.gsp.network

import com.cynelia.library.base.Results
import java.io.IOException

/**
 * 统一处理请求结果
 */
fun <T> processApiResponse(response: Response<T>): Results<T> {
    return try {
        val res = response.code
        val msg = response.message

        if(res==200){
            Results.success(response.data)
        } else {
            Results.failure(Errors.NetworkError(res,msg))
        }
    } catch (e: IOException) {
        Results.failure(Errors.NetworkError())
    }
}
