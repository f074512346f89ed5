/*
 * Kodein module that builds a WarnRecordViewModel for each fragment from a shared
 * EnvironmentRepository, resolving every dependency lazily through instance() on first request.
 */
package com.cynelia.gsp.ui.environment.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.viewmodel.WarnRecordViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_WARN_LIST_TAG = "STATION_WARN_LIST_TAG"
val warnListModule = Kodein.Module(STATION_WARN_LIST_TAG) {
  // One view model per fragment lifecycle
  bind<WarnRecordViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    // Resolved through the singleton binding below, so every fragment's view model gets the same
    // repository.
    val repository: EnvironmentRepository = instance()
    // The scoped fragment is the store owner, so the factory runs only when that fragment has no
    // WarnRecordViewModel yet.
    ViewModelProvider(
        context,
        WarnRecordViewModel.WarnRecordViewModelFactory(repository)
    )
        .get(WarnRecordViewModel::class.java)
  }
  bind<EnvironmentDataSource>() with singleton { EnvironmentDataSource(instance()) }
  // One repository per container, its constructor argument taken from the container.
  bind<EnvironmentRepository>() with singleton { EnvironmentRepository(instance()) }
}
