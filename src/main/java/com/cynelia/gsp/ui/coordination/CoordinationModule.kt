/*
 * Declares the Kodein bindings for the coordination screen. The view model and popup window are
 * bound per Fragment through AndroidLifecycleScope, so each fragment gets one cached instance that
 * lives until that fragment's lifecycle ends. The data provider is rebuilt on every request.
 */
package com.cynelia.gsp.ui.coordination

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.coordination.btnaction.ScreenDataProvider
import com.cynelia.gsp.ui.coordination.btnaction.ScreenPopWindow
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val COORDINATION_MODULE_TAG = "COORDINATION_MODULE_TAG"
val coordinationKodeinModule = Kodein.Module(COORDINATION_MODULE_TAG) {

    // The scope's context is the Fragment, so ViewModelProvider stores the model in that
    // fragment's ViewModelStore.
    bind<CoordinationViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ViewModelProvider(
            this.context,
            CoordinationViewModel.CoordinationViewModelFactory()
        ).get(CoordinationViewModel::class.java)
    }

    bind<ScreenPopWindow>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        ScreenPopWindow(context)
    }

    // provider gives a fresh instance on every retrieval, not a shared one.
    bind<ScreenDataProvider>() with provider {
        ScreenDataProvider()
    }
}
