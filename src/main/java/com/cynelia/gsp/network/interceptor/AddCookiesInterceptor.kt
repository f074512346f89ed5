/*
 * Attaches the cookie string that ResponseInterceptor stored in ACache to every request, reading
 * the cache anew each time.
 */
package com.cynelia.gsp.network.interceptor

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.utils.ACache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求时带上保存的Cookie
 */
class AddCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = ACache.get(GSPApplication.applicationCtx).getAsString(CacheConfig.CACHE_COOKIES)
        // With nothing stored the request goes out untouched; otherwise header replaces any Cookie
        // header already set.
        val request = if (cookie.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("Cookie", cookie).build()
        return chain.proceed(request)
    }
}
