/*
 * Registers Kodein bindings for the HTTP stack. Each interceptor binding is a provider, so it
 * returns a new interceptor on every lookup. One OkHttpClient.Builder singleton is shared by the
 * untagged binding and all three tagged bindings. The OkHttpClient singleton is built from that
 * builder, so changes made through any tagged binding must happen before the client is first
 * retrieved.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.interceptor.AddCookiesInterceptor
import com.cynelia.gsp.network.interceptor.ResponseInterceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal object HttpClientModuleBindings : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.bind<ResponseInterceptor>() with builder.provider { ResponseInterceptor() }
        builder.bind<AddCookiesInterceptor>() with builder.provider { AddCookiesInterceptor() }
        builder.bind<OkHttpClient.Builder>() with builder.singleton { OkHttpClient.Builder() }
        // Each tagged binding resolves the untagged singleton, so all three tags return the same
        // builder object.
        builder.bind<OkHttpClient.Builder>("http_client_module_interceptor_log_tag") with builder.singleton { instance<OkHttpClient.Builder>() }
        builder.bind<OkHttpClient.Builder>("http_client_module_interceptor_save_cookie_tag") with builder.singleton { instance<OkHttpClient.Builder>() }
        builder.bind<OkHttpClient.Builder>("http_client_module_interceptor_add_cookie_tag") with builder.singleton { instance<OkHttpClient.Builder>() }
        // Built once, on first retrieval, from whatever state the shared builder holds at that
        // moment.
        builder.bind<OkHttpClient>() with builder.singleton { instance<OkHttpClient.Builder>().build() }
    }
}
