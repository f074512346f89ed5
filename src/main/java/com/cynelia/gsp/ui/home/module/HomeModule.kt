/*
 * Wires the home feature for Kodein: HomeAPI feeds a singleton HomeDataSource, which feeds a
 * singleton HomeRepository, which a factory passes into HomeViewModel.
 */
package com.cynelia.gsp.ui.home.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.home.HomeAPI
import com.cynelia.gsp.ui.home.HomeDataSource
import com.cynelia.gsp.ui.home.HomeRepository
import com.cynelia.gsp.ui.home.viewmodel.HomeViewModel
import com.cynelia.gsp.ui.home.viewmodel.HomeViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val HOME_MODULE_TAG = "HOME_MODULE_TAG"

/**
 * The [Kodein.Module] of home feature module.
 */
val homeKodeinModule = Kodein.Module(HOME_MODULE_TAG) {

    // One instance per Fragment lifecycle, so resolving this binding needs a Fragment context;
    // ViewModelProvider keeps the view model in that fragment's store.
    bind<HomeViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        val context: Fragment = context
        val repository: HomeRepository = instance()
        val factory: ViewModelProvider.Factory = HomeViewModelFactory(repository)

        // The factory is needed because HomeViewModel takes a repository argument.
        ViewModelProvider(context, factory).get(
            HomeViewModel::class.java
        )
    }

    bind<HomeDataSource>() with singleton {
        val homeAPI: HomeAPI = instance()
        HomeDataSource(homeAPI)
    }

    // Shares the single HomeDataSource bound above.
    bind<HomeRepository>() with singleton {
        val homeDataSource: HomeDataSource = instance()
        HomeRepository(homeDataSource)
    }
}
