/*
 * Creates the EquipmentManagerAPI service for Kodein by asking the container for Retrofit and
 * proxying the interface.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

import retrofit2.Retrofit

/**
 * Runs once, on the first lookup of the singleton.
 */
val equipmentManagerApiFactory: NoArgSimpleBindingKodein<Any?>.() -> EquipmentManagerAPI = {
    instance<Retrofit>().create(EquipmentManagerAPI::class.java)
}
