/*
 * Registers a Kodein binding for UAVAddFileFromMenuViewModel that builds one instance per Fragment
 * and keeps it until that Fragment's lifecycle ends.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.viewmodel.UAVAddFileFromMenuViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_ADD_FILE_FROM_MENU_MODULE = "UAV_ADD_FILE_FROM_MENU_MODULE"

val uavAddFileFromMenuModule = Kodein.Module(UAV_ADD_FILE_FROM_MENU_MODULE) {
    bind<UAVAddFileFromMenuViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Both constructor arguments are resolved by type from the container that imports this
        // module, so bindings for them must exist there or retrieval fails.
        UAVAddFileFromMenuViewModel(instance(), instance())
    }
}
