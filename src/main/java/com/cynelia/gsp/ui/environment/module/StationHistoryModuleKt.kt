/*
 * Declares a Kodein module that wires the station history screen: two view models are created per
 * Fragment through ViewModelProvider and their factories, while the data source and repository are
 * shared singletons built from dependencies resolved by type.
 */
package com.cynelia.gsp.ui.environment.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModel
import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModelFactory
import com.cynelia.gsp.ui.environment.viewmodel.StationHistoryViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_HISTORY_MODULE_TAG = "STATION_HISTORY_MODULE_TAG"

val stationHistoryModule = Kodein.Module(STATION_HISTORY_MODULE_TAG) {
    // Scoped to the Fragment lifecycle, so each Fragment gets its own instance; context is that
    // Fragment, placing the view model in its ViewModelStore.
    bind<StationHistoryViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(context, StationHistoryViewModel.StationHistoryViewModelFactory(instance())).get(StationHistoryViewModel::class.java)
    }
    bind<EnvironmentViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(context, EnvironmentViewModelFactory(instance())).get(EnvironmentViewModel::class.java)
    }
    // Unscoped singleton lives with the container, so all fragments share it.
    bind<EnvironmentDataSource>() with singleton {
        EnvironmentDataSource(instance())
    }
    bind<EnvironmentRepository>() with singleton {
        EnvironmentRepository(instance())
    }

}
