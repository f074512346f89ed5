/*
 * Creates the SignAPI client from the Retrofit that Kodein resolves for this binding.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.SignAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Its result is cached by the singleton binding.
 */
val signApiFactory: NoArgSimpleBindingKodein<Any?>.() -> SignAPI = {
    instance<Retrofit>().create(SignAPI::class.java)
}
