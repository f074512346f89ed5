/*
 * Gives each Fragment one play view model, built on first request and released when that Fragment
 * is destroyed.
 */
package com.cynelia.gsp.ui.evolution.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.evolution.viewmodel.EvolutionPlayViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.*

const val EVOLUTION_PLAY_DETAIL_MODULE: String = "EVOLUTION_PLAY_DETAIL_MODULE"

/**
 * 演变图播放 Kodein 模块
 */
val evolutionPlayModule = Kodein.Module(EVOLUTION_PLAY_DETAIL_MODULE) {

    bind<EvolutionPlayViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // The scoped Fragment itself is passed in as context.
        EvolutionPlayViewModel.instance(
            context
        )
    }

}
