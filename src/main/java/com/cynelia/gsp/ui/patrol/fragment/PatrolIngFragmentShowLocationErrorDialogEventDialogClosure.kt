/*
 * Answers the location-error tip dialog. The left button posts an exit-and-save event whose block
 * saves the patrol for the current user. The right button deletes the patrol identified by the
 * fragment's id.
 */
package com.cynelia.gsp.ui.patrol.fragment

import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.dialog.ShowTipDialog
import com.cynelia.gsp.ui.patrol.event.ExitAndSavePatrolEvent
import org.greenrobot.eventbus.EventBus

class PatrolIngFragmentShowLocationErrorDialogEventDialogClosure(private val fragment: PatrolIngFragment) : ShowTipDialog.ShowTipDialogListener {

    override fun onLeftClick() {
        EventBus.getDefault().post(ExitAndSavePatrolEvent {
            fragment.viewModel.requestSavePatrol(TempInfo.userId)
        })
    }

    override fun onRightClick() {
        fragment.viewModel.requestDeletePatrol(fragment.mPatrolId)
    }

}
