/*
 * Declares a Kodein module that binds one SetViewModel per Fragment for the length of that
 * fragment's lifecycle.
 */
package com.cynelia.gsp.ui.personal.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.personal.viewmodel.SetViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val SET_MODULE_TAG = "SET_MODULE_TAG"

val setModule = Kodein.Module(
    name = SET_MODULE_TAG
) {
    // Repeated lookups from the same Fragment return the same instance; context is that Fragment,
    // and instance() resolves the other argument.
    bind<SetViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SetViewModel.instance(
            context, instance()
        )
    }
}
