/*
 * Registers the evaluate-detail screen's dependencies with Kodein: view models are created once
 * per Fragment lifecycle, while the repository and its remote data source are app-wide singletons,
 * the repository receiving the data source bound after it.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.coordination.ComperhensiveViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val EVALUATE_DETAIL_MODULE = "EVALUATE_DETAIL_MODULE"
val evaluateDetailModule = Kodein.Module(EVALUATE_DETAIL_MODULE) {

    // Bound to AndroidLifecycleScope, so each Fragment gets its own instance, reused until that
    // Fragment's lifecycle ends.
    bind() from scoped<Fragment>(AndroidLifecycleScope).singleton {
        EvaluateDetailViewModel.initial(
            context,
            instance<EvaluateDetailRepository>()
        )
    }

    bind() from scoped<Fragment>(AndroidLifecycleScope).singleton {
        ComperhensiveViewModel.initial(
            context,
            instance()
        )
    }

    bind() from singleton { EvaluateDetailRepository(instance()) }
    bind() from singleton { RemoteEvaluateDetailDataSource(instance()) }
}
