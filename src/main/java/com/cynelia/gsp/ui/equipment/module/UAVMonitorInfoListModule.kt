/*
 * Declares a Kodein module that gives each Fragment its own UAVMonitorInfoListViewModel, using the
 * same Fragment-lifecycle scoping as the UAV list module.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.UAVMonitorInfoListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_MONITOR_INFO_LIST_MODULE = "UAV_MONITOR_INFO_LIST_MODULE"

val uavMonitorInfoListModule = Kodein.Module(UAV_MONITOR_INFO_LIST_MODULE) {
    bind<UAVMonitorInfoListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // EquipmentManagerAPI must be bound in the container that imports this module, otherwise
        // Kodein throws when the view model is first retrieved.
        val api: EquipmentManagerAPI = instance()
        UAVMonitorInfoListViewModel(api)
    }
}
