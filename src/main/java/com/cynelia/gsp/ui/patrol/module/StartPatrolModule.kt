/*
 * Wires the patrol start screen's dependency chain into a Kodein module: the API feeds the data
 * source, the data source feeds the repository, and the repository feeds the view model. Because
 * allowSilentOverride is false, rebinding any of these types requires an explicit override.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.patrol.PatrolAPI
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.viewmodel.StartPatrolViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val START_PATROL_MODULE_TAG = "START_PATROL_MODULE_TAG"

val startPatrolKodeinModule = Kodein.Module(
    name = START_PATROL_MODULE_TAG,
    allowSilentOverride = false,
    init = {
        bind<StartPatrolViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
            val repository = instance<PatrolRepository>()
            StartPatrolViewModel(
                repository
            )
        }

        bind<PatrolDataSource>() with singleton {
            // PatrolAPI is not bound in this module, so the container must supply it from another
            // module.
            val api = instance<PatrolAPI>()
            PatrolDataSource(
                api
            )
        }

        bind<PatrolRepository>() with singleton {
            val source = instance<PatrolDataSource>()
            PatrolRepository(
                source
            )
        }

    }
)
