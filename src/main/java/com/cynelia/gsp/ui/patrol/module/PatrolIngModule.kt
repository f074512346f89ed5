/*
 * Declares a Kodein dependency module for the patrol-in-progress screen, building a chain from
 * view model to repository to data source. PatrolAPI and UploadFileAPI are not bound here, so the
 * container must get them from another module.
 */
package com.cynelia.gsp.ui.patrol.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.patrol.PatrolAPI
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolIngViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val PATROL_ING_MODULE_TAG = "PATROL_ING_MODULE_TAG"

val patrolIngKodeinModule = Kodein.Module(PATROL_ING_MODULE_TAG) {

    // Gives one view model per Fragment lifecycle, dropped when that fragment is destroyed, so
    // separate fragments get separate instances.
    bind<PatrolIngViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        PatrolIngViewModel(instance<PatrolRepository>(), instance<UploadFileAPI>())
    }
    // The data source and repository are container-wide singletons, created lazily on first
    // request and shared by every fragment's view model.
    bind<PatrolDataSource>() with singleton { PatrolDataSource(instance<PatrolAPI>()) }
    bind<PatrolRepository>() with singleton { PatrolRepository(instance<PatrolDataSource>()) }

}
