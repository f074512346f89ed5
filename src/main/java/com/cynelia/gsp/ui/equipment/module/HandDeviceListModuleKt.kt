/*
 * Declares a Kodein module that provides HandDeviceListViewModel, created once per Fragment
 * lifecycle.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.viewmodel.HandDeviceListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val HAND_DEVICE_LIST_MODULE = "HAND_DEVICE_LIST_MODULE"

val handDeviceListModule = Kodein.Module(HAND_DEVICE_LIST_MODULE) {
    // Each Fragment used as the scope context gets its own instance, kept until that Fragment's
    // lifecycle ends.
    bind<HandDeviceListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The one constructor argument is resolved by type from the container this module is
        // imported into.
        HandDeviceListViewModel(instance())

    }
}
