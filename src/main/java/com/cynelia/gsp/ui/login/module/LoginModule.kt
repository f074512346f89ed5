/*
 * Registers a Kodein module that supplies LoginViewModel per Fragment, building it through
 * ViewModelProvider with a factory that gets the LoginAPI resolved from the container.
 */
package com.cynelia.gsp.ui.login.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.cynelia.gsp.ui.login.viewmodel.LoginViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val LOGIN_MODULE_TAG = "LOGIN_MODULE_TAG"

val loginKodeinModule = Kodein.Module(LOGIN_MODULE_TAG)
{
    // One instance is kept for each Fragment scope while that lifecycle lasts.
    bind<LoginViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ViewModelProvider(context, LoginViewModel.LoginViewModelFactory(instance())).get(LoginViewModel::class.java)
    }
}
