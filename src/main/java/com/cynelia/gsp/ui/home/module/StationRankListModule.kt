/*
 * Registers a Kodein module that builds a per-Fragment station ranking view model on top of
 * container-wide home repository and data source singletons, resolving their constructor arguments
 * from the container.
 */
package com.cynelia.gsp.ui.home.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.viewmodel.StationRankListViewModel
import com.cynelia.gsp.ui.environment.viewmodel.StationRankListViewModelFactory
import com.cynelia.gsp.ui.home.HomeDataSource
import com.cynelia.gsp.ui.home.HomeRepository
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_RANK_LIST_MODULE_TAG = "STATION_RANK_LIST_MODULE_TAG"

val stationRankListModule = Kodein.Module(STATION_RANK_LIST_MODULE_TAG) {
    // The scoped singleton gives one view model per Fragment, with that Fragment as the binding's
    // context.
    bind<StationRankListViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val repository: HomeRepository = instance()
        val factory = StationRankListViewModelFactory(repository)
        // ViewModelProvider reuses any view model already in the Fragment's store, so the factory
        // only runs on first creation.
        ViewModelProvider(context, factory).get(StationRankListViewModel::class.java)
    }
    bind<HomeDataSource>() with singleton {
        HomeDataSource(instance())
    }
    bind<HomeRepository>() with singleton {
        HomeRepository(instance())
    }
}
