/*
 * Kodein module binding a view model and two dialogs as singletons scoped to the retrieving
 * Fragment's lifecycle, plus a time-data object built anew per request.
 */
package com.cynelia.gsp.ui.coordination.departmentevaluate

import androidx.fragment.app.Fragment
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.coordination.ComperhensiveViewModel
import com.cynelia.gsp.ui.coordination.ComprehensiveTimeData
import com.cynelia.gsp.ui.coordination.evaluatedialog.EvaluateDialog
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val DEPARTMENT_MODULE_TAG = "DEPARTMENT_MODULE_TAG"

val departmentModule = Kodein.Module(DEPARTMENT_MODULE_TAG){
    // Here context is the Fragment; CoordinationAPI must be bound elsewhere in the container.
    bind<ComperhensiveViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton { ComperhensiveViewModel.initial(context,instance<CoordinationAPI>()) }
    // requireContext throws if the fragment is unattached on first retrieval.
    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton { CommonSelectDialog(context.requireContext()) }

    bind<EvaluateDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton { EvaluateDialog(context) }
    // A provider, not a singleton, so each injection gets a fresh instance.
    bind<ComprehensiveTimeData>() with provider { ComprehensiveTimeData() }
}
