/*
 * Registers the on-hand view model with the dependency container, one instance per Fragment
 * lifecycle, built from the Android context plus one more dependency the container resolves by
 * type.
 */
package com.cynelia.gsp.ui.coordination.onhand

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val COORDINATION_MODULE_TAG = "COORDINATION_MODULE_TAG"
val onHandKodeinModule = Kodein.Module(COORDINATION_MODULE_TAG) {
    bind<OnHandViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        OnHandViewModel.initial(context, instance())
    }
}
