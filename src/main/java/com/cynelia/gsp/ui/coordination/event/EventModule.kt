/*
 * Declares the Kodein module that gives each Fragment its own CommonSelectDialog and
 * EventViewModel. Both are held as singletons within that fragment's lifecycle scope.
 */
package com.cynelia.gsp.ui.coordination.event

import androidx.fragment.app.Fragment

import com.cynelia.gsp.dialog.CommonSelectDialog

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val EVENT_MODULE = "EVENT_MODULE"
val eventModule = Kodein.Module(EVENT_MODULE) {
    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        CommonSelectDialog(context.requireContext())
    }
    /**
     * 事件中心的 ViewModel
     * */
    bind<EventViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // The factory receives the fragment plus one more instance resolved from the container.
        EventViewModel.initial(context, instance())
    }
}
