/*
 * Declares a tagged Kodein module in which the view model and both dialogs exist once per
 * Fragment, while the time data object is created anew on every request.
 */
package com.cynelia.gsp.ui.coordination.personalevaluate

import androidx.fragment.app.Fragment
import com.cynelia.gsp.dialog.CommonSelectDialog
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

const val PERSONAL_MODULE_TAG = "PERSONAL_MODULE_TAG"

val personModule = Kodein.Module(PERSONAL_MODULE_TAG) {
    // Each Fragment gets its own instance, kept until that Fragment's lifecycle ends; context here
    // is that Fragment.
    bind<ComperhensiveViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        ComperhensiveViewModel.initial(context, instance())
    }
    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // requireContext() throws if the Fragment is not attached when this is first retrieved.
        CommonSelectDialog(context.requireContext())
    }
    bind<EvaluateDialog>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        EvaluateDialog(context)
    }
    // Each injection receives a fresh object rather than a shared one.
    bind<ComprehensiveTimeData>() with provider {
        ComprehensiveTimeData()
    }
}
