/*
 * Builds an AchievementAPI implementation from the container's Retrofit instance for a Kodein
 * binding.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.AchievementAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Needs a Retrofit binding in the same container.
 */
val achievementApiFactory: NoArgSimpleBindingKodein<Any?>.() -> AchievementAPI = {
    instance<Retrofit>().create(AchievementAPI::class.java)
}
