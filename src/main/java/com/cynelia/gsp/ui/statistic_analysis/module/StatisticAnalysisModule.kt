/*
 * Kodein module that binds BaseViewModel as a singleton scoped to a Fragment's lifecycle. Each
 * fragment gets one instance, which is released when that lifecycle is destroyed.
 */
package com.cynelia.gsp.ui.statistic_analysis.module

import androidx.fragment.app.Fragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ANALYSIS_MODULE_TAG = "ANALYSIS_MODULE_TAG"

val analysisModule = Kodein.Module(ANALYSIS_MODULE_TAG) {

    bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        BaseViewModel()
    }
}
