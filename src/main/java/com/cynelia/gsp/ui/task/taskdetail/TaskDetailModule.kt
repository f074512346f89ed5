/*
 * Registers TaskDetailViewModel with Kodein as one instance per Fragment lifecycle scope, built
 * from that fragment and a CoordinationAPI resolved from another binding.
 */
package com.cynelia.gsp.ui.task.taskdetail

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val TASK_DETAIL_MODULE = "TASK_DETAIL_MODULE"

val taskDetailModule = Kodein.Module(TASK_DETAIL_MODULE) {
    bind<TaskDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        TaskDetailViewModel.instance(context, instance())
    }
}
