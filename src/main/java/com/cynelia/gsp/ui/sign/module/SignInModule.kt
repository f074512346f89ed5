/*
 * Declares Kodein modules that give each Fragment one sign-in or sign-record view model, built by
 * its factory with the fragment as context.
 */
package com.cynelia.gsp.ui.sign.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.sign.viewmodel.SignInViewModel
import com.cynelia.gsp.ui.sign.viewmodel.SignRecordViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val SIGN_IN_MODULE_TAG = "SIGN_IN_MODULE_TAG"

val signInModule = Kodein.Module(SIGN_IN_MODULE_TAG) {
    // The scope holds one instance per fragment and drops it when that fragment's lifecycle ends.
    bind<SignInViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Each instance() resolves by inferred type, so the importing container must bind those
        // types.
        SignInViewModel.instance(context, instance(), instance())
    }
}

const val SIGN_REOCORD_MODULE_TAG = "SIGN_REOCORD_MODULE_TAG"

val signRecordModule = Kodein.Module(SIGN_REOCORD_MODULE_TAG) {
    bind<SignRecordViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        SignRecordViewModel.instance(context,instance())
    }
}
