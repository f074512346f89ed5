/*
 * Declares a Kodein module that gives each Fragment its own UAVListViewModel, built from the
 * container's EquipmentManagerAPI.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.UAVListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_LIST_MODULE = "UAV_LIST_MODULE"

val uavListModule = Kodein.Module(UAV_LIST_MODULE) {
    // One instance per Fragment: repeated retrievals in that Fragment reuse it, and it is dropped
    // when the Fragment's lifecycle is destroyed.
    bind<UAVListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val api: EquipmentManagerAPI = instance()
        UAVListViewModel(api)
    }
}
