/*
 * Makes the fragment's startVideo wait for audio, camera and storage-read permissions.
 * startVideoWithPermissionCheck runs it at once when all three are held, and otherwise asks for
 * them under REQUEST_STARTVIDEO. The fragment must forward the answer to
 * onRequestPermissionsResult.
 */
@file:JvmName("LeaderAndOtherTaskFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.task.edittask

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 10

private val PERMISSION_STARTVIDEO = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

fun LeaderAndOtherTaskFragment.startVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTVIDEO)) {
        startVideo()
    } else {
        requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
    }
}

/**
 * Results for any other request code are ignored. A denial calls getRecordPermissionRefused
 * whatever the rationale check returns.
 */
fun LeaderAndOtherTaskFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_STARTVIDEO) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            startVideo()
        } else {
            if (! PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTVIDEO)) {
                getRecordPermissionRefused()
            } else {
                getRecordPermissionRefused()
            }
        }
    }
}
