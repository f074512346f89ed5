/*
 * Error callbacks for JCameraView that only log, one for missing audio permission and one for a
 * camera that fails to open.
 */
package com.cynelia.gsp.ui.activity

import com.cjt2325.cameralibrary.listener.ErrorListener

import timber.log.Timber

class TakePhotoErrorListener : ErrorListener {
    override fun AudioPermissionError() {
        Timber.i("%s%s", "CJT", "AudioPermissionError")
    }

    override fun onError() {
        Timber.i("%s%s", "cameradev", "open camera error")
    }
}
