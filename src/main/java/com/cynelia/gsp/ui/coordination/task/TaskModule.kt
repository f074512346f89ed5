/*
 * Declares the Kodein module TASK_MODULE. It keeps one CommonSelectDialog and one TaskViewModel
 * per Fragment lifecycle.
 */
package com.cynelia.gsp.ui.coordination.task

import androidx.fragment.app.Fragment
import com.cynelia.gsp.dialog.CommonSelectDialog
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val TASK_MODULE = "TASK_MODULE"

val taskModule = Kodein.Module(TASK_MODULE) {
  bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    // requireContext throws if the fragment is not attached when first resolved.
    CommonSelectDialog(context.requireContext())
  }

  bind<TaskViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
    TaskViewModel.initial(context, instance())
  }
}
