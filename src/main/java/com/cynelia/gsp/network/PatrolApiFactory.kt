/*
 * Supplies the PatrolAPI client, built by Retrofit from the instance in the Kodein container.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.ui.patrol.PatrolAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Referenced by serviceModule's singleton binding.
 */
val patrolApiFactory : NoArgSimpleBindingKodein<Any?>.() -> PatrolAPI = {
    instance<Retrofit>().create(PatrolAPI::class.java)
}
