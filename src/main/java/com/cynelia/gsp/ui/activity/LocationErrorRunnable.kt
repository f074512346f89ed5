/*
 * When run, posts a ShowLocationErrorDialogEvent on the default EventBus that carries
 * PatrolModel.mSaveDataPath, or an empty string when that path is null.
 */
package com.cynelia.gsp.ui.activity

import com.cynelia.gsp.ui.patrol.event.ShowLocationErrorDialogEvent
import com.cynelia.gsp.ui.patrol.model.PatrolModel

import org.greenrobot.eventbus.EventBus

internal object LocationErrorRunnable: Runnable {
    override fun run() {
        EventBus.getDefault().post(ShowLocationErrorDialogEvent(PatrolModel.mSaveDataPath.orEmpty()))
    }
}
