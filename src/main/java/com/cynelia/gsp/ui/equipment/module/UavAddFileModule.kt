/*
 * Binds UAVAddFileViewModel in Kodein, scoped to the requesting Fragment's lifecycle.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.viewmodel.UAVAddFileViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_ADD_FILE_MODULE = "UAV_ADD_FILE_MODULE"

val uavAddFileModule = Kodein.Module(UAV_ADD_FILE_MODULE) {
    // Repeated lookups from the same Fragment return the same view model, and a different Fragment
    // gets its own instance.
    bind<UAVAddFileViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both arguments come from type-based lookups in the importing container.
        UAVAddFileViewModel(instance(), instance())
    }
}
