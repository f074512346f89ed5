/*
 * Declares a Kodein module wiring the station calendar screen: an EnvironmentAPI feeds one
 * EnvironmentDataSource, which feeds one EnvironmentRepository, which the view model factory
 * receives. Bindings resolve lazily on first request, so their order here does not matter.
 */
package com.cynelia.gsp.ui.environment.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentAPI
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.viewmodel.StationCalendarViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_CALENDAR_MODULE_TAG = "STATION_CALENDAR_MODULE_TAG"

val stationCalendarModule = Kodein.Module(STATION_CALENDAR_MODULE_TAG) {
    // Scoped to the Fragment's lifecycle, so each fragment gets its own cached instance, and
    // ViewModelProvider with that fragment as context keeps the same view model across
    // configuration changes.
    bind<StationCalendarViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val environmentRepository = instance<EnvironmentRepository>()
        val collectedIncidentViewModelFactory = StationCalendarViewModel.StationCalendarViewModelFactory(environmentRepository)
        ViewModelProvider(
            context,
            collectedIncidentViewModelFactory
        ).get(StationCalendarViewModel::class.java)
    }
    bind<EnvironmentDataSource>() with singleton {
        // This module binds no EnvironmentAPI, so the container importing it must supply one or
        // this lookup fails.
        val environmentApi = instance<EnvironmentAPI>()
        EnvironmentDataSource(environmentApi)
    }
    bind<EnvironmentRepository>() with singleton {
        val environmentDataSource = instance<EnvironmentDataSource>()
        EnvironmentRepository(environmentDataSource)
    }
}
