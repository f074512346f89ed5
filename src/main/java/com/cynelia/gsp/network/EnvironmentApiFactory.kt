/*
 * Gives Kodein a creator that turns the shared Retrofit into an EnvironmentAPI implementation.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.ui.environment.EnvironmentAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Retrofit backs the interface with a runtime proxy.
 */
val environmentApiFactory: NoArgSimpleBindingKodein<Any?>.() -> EnvironmentAPI = {
    instance<Retrofit>().create(EnvironmentAPI::class.java)
}
