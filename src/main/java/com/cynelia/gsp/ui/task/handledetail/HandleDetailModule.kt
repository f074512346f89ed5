/*
 * Tells the container how to build the handle detail view model, giving each fragment one instance
 * kept in that fragment's lifecycle scope.
 */
package com.cynelia.gsp.ui.task.handledetail

import androidx.fragment.app.Fragment
import com.cynelia.gsp.network.api.CoordinationAPI
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val HANDLE_DETAIL_MODULE = "HANDLE_DETAIL_MODULE"
val handleDetailModule = Kodein.Module(HANDLE_DETAIL_MODULE){
    // Built through HandleDetailViewModel.instance, with the fragment as context and a
    // CoordinationAPI taken from the container.
    bind<HandleDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HandleDetailViewModel.instance(context,instance<CoordinationAPI>())
    }
}
