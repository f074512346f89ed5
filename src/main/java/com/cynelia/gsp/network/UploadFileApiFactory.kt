/*
 * Kodein creator that yields an UploadFileAPI implementation from the shared Retrofit instance.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.UploadFileAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * One of the ten creators bound in serviceModule.
 */
val uploadFileApiFactory: NoArgSimpleBindingKodein<Any?>.() -> UploadFileAPI = {
    instance<Retrofit>().create(UploadFileAPI::class.java)
}
