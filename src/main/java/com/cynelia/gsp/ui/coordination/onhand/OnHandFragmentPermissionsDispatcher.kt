/*
 * Runs the fragment's startVideo only once audio, camera and storage permissions are held,
 * requesting any missing ones and retrying from the result callback.
 */
@file:JvmName("OnHandFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.coordination.onhand

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 13

private val PERMISSION_STARTVIDEO = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

fun OnHandFragment.startVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTVIDEO)) {
        startVideo()
    } else {
        requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
    }
}

fun OnHandFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Result codes other than 13 are ignored.
    when (requestCode) {
        REQUEST_STARTVIDEO -> {
            // One denied permission skips startVideo.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startVideo()
            }
        }
    }
}
