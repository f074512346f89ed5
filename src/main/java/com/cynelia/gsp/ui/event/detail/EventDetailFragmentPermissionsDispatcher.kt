@file:JvmName("EventDetailFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.event.detail

import permissions.dispatcher.PermissionUtils

/**
 * Lets onRequestPermissionsResult match a result to this request.
 */
private const val REQUEST_STARTVIDEO = 8

/**
 * All three must be granted before startVideo runs.
 */
private val PERMISSION_STARTVIDEO = arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")

/**
 * Calls [EventDetailFragment.startVideo] if the required permissions are
 * granted, otherwise requests them.
 */
fun EventDetailFragment.startVideoWithPermissionCheck() {
    // Verify that all required permissions have been granted.
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_STARTVIDEO
        )
    ) {
        startVideo()

    } else {

        // Request the missing permissions
        requestPermissions(
            PERMISSION_STARTVIDEO,
            REQUEST_STARTVIDEO
        )

    }
}

/**
 * Handles the result of the permission request made by
 * [startVideoWithPermissionCheck] and starts the video once all permissions
 * are granted.
 */
fun EventDetailFragment.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Results for other request codes are ignored.
    when (requestCode) {
        REQUEST_STARTVIDEO -> {
            // If any permission is denied, startVideo is skipped without notice.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startVideo()
            }
            return
        }
    }
}
