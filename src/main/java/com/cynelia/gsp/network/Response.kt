package com.cynelia.gsp.network

/**
 * 服务端返回：{"code":200,"message":"...","data":...}
 */
class Response<T>(val code: Int, val message: String, val data: T)
