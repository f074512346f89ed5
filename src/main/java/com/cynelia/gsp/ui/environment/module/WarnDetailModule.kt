/*
 * Kodein module for the warning-detail screen: it binds a fragment-scoped WarnDetailViewModel
 * built from an EnvironmentRepository, plus singleton EnvironmentDataSource and
 * EnvironmentRepository bindings.
 */
package com.cynelia.gsp.ui.environment.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.viewmodel.WarnDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_WARN_DETAIL_TAG = "STATION_WARN_DETAIL_TAG"

// UI에 주입을 시켜주는 모듈
val warnDetailModule = Kodein.Module(STATION_WARN_DETAIL_TAG){

    // ViewModel UI
    bind<WarnDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton{
        // Here context is the owning Fragment, so the ViewModel comes from that fragment's
        // ViewModelStore.
        ViewModelProvider(context,
            WarnDetailViewModel.WarnDetailViewModelFactory(instance<EnvironmentRepository>()))
            .get(WarnDetailViewModel::class.java)
    }

    bind<EnvironmentDataSource>() with singleton{
        // instance() resolves the constructor parameter's declared type from the container.
        EnvironmentDataSource(instance())
    }

    bind<EnvironmentRepository>() with singleton {
        // Created once per container and shared by every ViewModel the container builds.
        EnvironmentRepository(instance())
    }
}
