/*
 * Provides UAVFileListViewModel through Kodein, creating it once per Fragment lifecycle.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.viewmodel.UAVFileListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_FILE_LIST_MODULE = "UAV_FILE_LIST_MODULE"

val uavFileListModule = Kodein.Module(UAV_FILE_LIST_MODULE) {
    // The instance is cached per Fragment by AndroidLifecycleScope and dropped when that Fragment
    // is destroyed.
    bind<UAVFileListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Takes a single dependency, resolved by type from the importing container.
        UAVFileListViewModel(instance())
    }
}
