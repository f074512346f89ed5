/*
 * Kodein creator producing a HomeAPI client from the bound Retrofit instance.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.ui.home.HomeAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Kodein fails the lookup if no Retrofit binding exists in the container.
 */
val homeApiFactory: NoArgSimpleBindingKodein<Any?>.() -> HomeAPI = {
    instance<Retrofit>().create(HomeAPI::class.java)
}
