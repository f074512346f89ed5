/*
 * Sets up Kodein bindings for the search feature. CoordinationAPI feeds the remote data source,
 * that source feeds the repository, and the view model is built last.
 */
package com.cynelia.gsp.ui.coordination.search

import androidx.fragment.app.Fragment
import com.cynelia.gsp.network.api.CoordinationAPI
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val SEARCH_TAG = "COORDINATION_SEARCH_TAG"

/**
 * provide instances for each search dependency
 */
val searchModule = Kodein.Module(SEARCH_TAG) {
    bind<SearchRepository>() with singleton { SearchRepository(instance()) }
    // Scoped to each Fragment's lifecycle, so each fragment gets its own view model, created
    // through SearchViewModel.initial.
    bind<SearchViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton { SearchViewModel.initial(context, instance()) }
    bind<RemoteSearchDataSource>() with singleton { RemoteSearchDataSource(instance<CoordinationAPI>()) }
}
