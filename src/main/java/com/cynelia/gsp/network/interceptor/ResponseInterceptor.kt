/*
 * Stores the session cookies from each reply in ACache for AddCookiesInterceptor to send back.
 */
package com.cynelia.gsp.network.interceptor

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.utils.ACache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 保存服务端返回的Cookie（登录会话）
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cookies = response.headers("Set-Cookie")
        // Keeps each cookie's name=value part and overwrites the cache; "a=1; Path=/" and "b=2"
        // store "a=1;b=2", and replies without Set-Cookie leave it unchanged.
        if (cookies.isNotEmpty()) {
            ACache.get(GSPApplication.applicationCtx)
                .put(CacheConfig.CACHE_COOKIES, cookies.joinToString(";") { it.substringBefore(';') })
        }
        return response
    }
}
