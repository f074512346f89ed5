/*
 * Builds the app's two Retrofit clients on one OkHttpClient with 30-second timeouts and the
 * response and cookie interceptors. One client converts bodies with FastJson and the other with
 * Gson, and both use Request.SERVER_URL. Both are kept in companion properties that stay null
 * until init() runs, so callers must get the singleton from instance and call init() before
 * reading them.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.interceptor.AddCookiesInterceptor
import com.cynelia.gsp.network.interceptor.ResponseInterceptor
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkManager {
    fun init() {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)  // 连接超时
            .readTimeout(30, TimeUnit.SECONDS)     // 读取超时
            .writeTimeout(30, TimeUnit.SECONDS)    // 写超时
            .addInterceptor(ResponseInterceptor())
            .addInterceptor(AddCookiesInterceptor())
            .build()
        // Both Retrofit instances share this client, and therefore share its connection pool and
        // interceptors.
        retrofitFastJson = Retrofit.Builder()
            .client(client)
            .baseUrl(Request.SERVER_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(Retrofit2ConverterFactory()).build()
        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(Request.SERVER_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        /**
         * Calling init() again replaces both instances with new ones built on a new client.
         */
        var retrofit: Retrofit? = null
            private set
        var retrofitFastJson: Retrofit? = null
            private set
        @Volatile
        private var request: Request? = null
        private var mInstance: NetworkManager? = null
        val instance: NetworkManager
            get() {
                // Checked again inside the lock so that two threads arriving together create only
                // one NetworkManager.
                if (mInstance == null) {
                    synchronized(NetworkManager::class.java) {
                        if (mInstance == null) {
                            mInstance = NetworkManager()
                        }
                    }
                }
                return mInstance ?: throw NullPointerException()
            }
    }

}
