/*
 * Gives each Fragment its own evolution view model and selection dialog, built on first request
 * and dropped when that Fragment's lifecycle ends.
 */
package com.cynelia.gsp.ui.evolution.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.ui.evolution.viewmodel.EvolutionViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.*

const val EVOLUTION_DETAIL_MODULE: String = "EVOLUTION_DETAIL_MODULE"

/**
 * 演变图 Kodein 模块
 */
val evolutionModule = Kodein.Module(EVOLUTION_DETAIL_MODULE) {

    bind<EvolutionViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The second argument is resolved by type from this Kodein container, so a matching
        // binding must be loaded.
        EvolutionViewModel.instance(
            context,
            instance()
        )
    }

    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // requireContext() throws while the Fragment is detached, so request the dialog only when
        // it is attached.
        CommonSelectDialog(context.requireContext())
    }

}
