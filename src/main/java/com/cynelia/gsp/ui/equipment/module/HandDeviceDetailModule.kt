/*
 * Declares a named Kodein module that supplies HandDeviceDetailViewModel to fragments, one
 * instance per fragment lifecycle.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.HandDeviceDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val HAND_DEVICE_DETAIL_MODULE = "HAND_DEVICE_DETAIL_MODULE"

val handDeviceDetailModule = Kodein.Module(HAND_DEVICE_DETAIL_MODULE) {
    bind<HandDeviceDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // instance() resolves when the view model is first created, so any container importing
        // this module must also bind EquipmentManagerAPI.
        HandDeviceDetailViewModel(instance<EquipmentManagerAPI>())
    }
}
