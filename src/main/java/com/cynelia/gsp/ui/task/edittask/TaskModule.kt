/*
 * Registers, under one named Kodein module, the task-editing view model and the dialogs and popup
 * it uses, each as a singleton scoped to a Fragment's lifecycle, so each fragment gets its own
 * instances that Kodein's AndroidLifecycleScope ties to that fragment.
 */
package com.cynelia.gsp.ui.task.edittask

import androidx.fragment.app.Fragment

import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.TaskPreviewDialog
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import com.cynelia.gsp.widget.PhotoPopupWindow

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val DAILY_TASK_MODULE_TAG = "DAILY_TASK_MODULE_TAG"

val taskModule = Kodein.Module(DAILY_TASK_MODULE_TAG) {
    // Inside a scoped binding, this.context is the Fragment itself; the two API instances must be
    // bound in some module imported alongside this one.
    bind<TaskViewModel>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { TaskViewModel.instance(this.context, instance<CoordinationAPI>(), instance<UploadFileAPI>()) }

    // requireContext throws if the fragment is not attached, so resolve these only after attach.
    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { CommonSelectDialog(this.context.requireContext()) }

    // This dialog is built from the hosting Activity rather than a plain Context.
    bind<TaskPreviewDialog>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { TaskPreviewDialog(this.context.requireActivity()) }

    bind<NewGridCenterTreeDialog>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { NewGridCenterTreeDialog(this.context.requireContext()) }

    bind<PhotoPopupWindow>() with scoped<Fragment>(AndroidLifecycleScope)
        .singleton { PhotoPopupWindow(this.context.requireContext()) }
}
