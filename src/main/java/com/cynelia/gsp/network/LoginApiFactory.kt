/*
 * Turns the container's Retrofit into a LoginAPI client for dependency injection.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.LoginAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Bound as a singleton, so every consumer shares one proxy.
 */
val loginApiFactory: NoArgSimpleBindingKodein<Any?>.() -> LoginAPI = {
    instance<Retrofit>().create(LoginAPI::class.java)
}
