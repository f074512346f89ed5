/*
 * Declares a Kodein module for the environment screens: the two view models are cached per
 * Fragment and built through ViewModelProvider, and the data source and repository are
 * container-wide singletons. Each constructor argument comes from instance(), resolved by type
 * from the container that imports this module.
 */
package com.cynelia.gsp.ui.environment.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModel
import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModelFactory
import com.cynelia.gsp.ui.environment.viewmodel.WarnRecordViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ENVIRONMENT_MODULE_TAG = "ENVIRONMENT_MODULE_TAG"
val environmentKodeinModule = Kodein.Module(ENVIRONMENT_MODULE_TAG) {
    // Scoped to the Fragment's lifecycle, so each fragment gets one instance; ViewModelProvider on
    // that fragment also returns its already stored view model.
    bind<EnvironmentViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(this.context, EnvironmentViewModelFactory(instance())).get(EnvironmentViewModel::class.java)
    }
    bind<WarnRecordViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(this.context, WarnRecordViewModel.WarnRecordViewModelFactory(instance())).get(WarnRecordViewModel::class.java)
    }
    // Built lazily once on first retrieval and then shared by every later injection.
    bind<EnvironmentDataSource>() with singleton { EnvironmentDataSource(instance()) }
    bind<EnvironmentRepository>() with singleton { EnvironmentRepository(instance()) }
}
