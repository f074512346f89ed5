/*
 * Gates startVideo behind the audio, camera and storage permissions. The fragment must forward its
 * permission results here, and only a full grant under the matching request code runs startVideo.
 */
@file:JvmName("EventFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.coordination.event

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 9

private val PERMISSION_STARTVIDEO = arrayOf(
    "android.permission.RECORD_AUDIO",
    "android.permission.CAMERA",
    "android.permission.READ_EXTERNAL_STORAGE"
)

fun EventFragment.startVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_STARTVIDEO
        )
    ) {
        startVideo()
    } else {
        requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
    }
}

/**
 * Other request codes and partial grants are ignored.
 */
fun EventFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_STARTVIDEO) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            startVideo()
        }
    }
}
