/*
 * Registers the patrol trail bindings in a Kodein module, so a fragment's view model gets its
 * repository through instance().
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolTrailViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val PATROL_TRAIL_MODULE_TAG = "PATROL_TRAIL_MODULE_TAG"

val patrolTrailModule = Kodein.Module(PATROL_TRAIL_MODULE_TAG) {

    // Each Fragment gets its own view model, created on first request and reused until that
    // fragment's lifecycle ends.
    bind<PatrolTrailViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        PatrolTrailViewModel(
            repository = instance()
        )
    }

    // Both are module-wide singletons, built lazily and shared by every fragment's view model.
    bind<PatrolDataSource>() with singleton { PatrolDataSource(instance()) }
    bind<PatrolRepository>() with singleton { PatrolRepository(instance()) }
}
