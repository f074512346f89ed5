/*
 * Kodein module that builds the single Retrofit used by the API interfaces, with an OkHttp client
 * configured here and a Gson converter taken from the container.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.interceptor.AddCookiesInterceptor
import com.cynelia.gsp.network.interceptor.ResponseInterceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private const val HTTP_CLIENT_MODULE_TAG = "httpClientModule"

/**
 * 网络请求：OkHttp（超时、Cookie拦截器）与各Api接口共用的Retrofit
 */
val httpClientModule = Kodein.Module(HTTP_CLIENT_MODULE_TAG) {
    HttpClientModuleBindings(this)
    // Interceptors run in the order added, so ResponseInterceptor is outermost and sees each reply
    // last, after AddCookiesInterceptor has attached the saved cookie. The singleton is built the
    // first time Retrofit is requested.
    bind<Retrofit>() with singleton {
        Retrofit.Builder()
            .client(
                instance<OkHttpClient.Builder>()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(instance<ResponseInterceptor>())
                    .addInterceptor(instance<AddCookiesInterceptor>())
                    .build()
            )
            .baseUrl(Request.SERVER_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(instance()))
            .build()
    }
}
