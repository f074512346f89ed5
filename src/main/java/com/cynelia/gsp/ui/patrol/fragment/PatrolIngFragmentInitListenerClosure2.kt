/*
 * Handles the finish-patrol button by opening a confirm dialog whose two outcomes drive the
 * fragment's view model. Confirming posts an exit-and-save event that carries a save request for
 * the current user. Clearing data deletes the current patrol by its id.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.view.View
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.ui.patrol.dialog.FinishPatrolConfirmDialogNew
import com.cynelia.gsp.ui.patrol.event.ExitAndSavePatrolEvent
import org.greenrobot.eventbus.EventBus

internal class PatrolIngFragmentInitListenerClosure2(private val fragment: PatrolIngFragment) : View.OnClickListener {

    /**
     * 【结束巡查】 按钮点击事件
     */
    override fun onClick(v: View) {
        FinishPatrolConfirmDialogNew(fragment.requireContext(), object : FinishPatrolConfirmDialogNew.OnFinishPatrolConfirmDialogNewListener {
            override fun onConfirm() {
                // The save call is handed to the event as a block instead of being run here
                // directly.
                EventBus.getDefault().post(ExitAndSavePatrolEvent {
                    fragment.viewModel.requestSavePatrol(TempInfo.userId)
                })
            }

            override fun onClearData() {
                fragment.viewModel.requestDeletePatrol(fragment.mPatrolId)
            }
        }).showDialog()
    }
}
