/*
 * Builds the SubmitEventApi service by resolving Retrofit from the Kodein container and proxying
 * the interface.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.SubmitEventApi

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * One proxy serves all injections.
 */
val submitEventApiFactory: NoArgSimpleBindingKodein<Any?>.() -> SubmitEventApi = {
    instance<Retrofit>().create(SubmitEventApi::class.java)
}
