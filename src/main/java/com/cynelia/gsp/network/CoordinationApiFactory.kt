/*
 * Builds a CoordinationAPI proxy from the Retrofit instance that the Kodein container supplies.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.CoordinationAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Used as the singleton creator in serviceModule.
 */
val coordinationApiFactory: NoArgSimpleBindingKodein<Any?>.() -> CoordinationAPI = {
    instance<Retrofit>().create(CoordinationAPI::class.java)
}
