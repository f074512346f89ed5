/*
 * Wraps two permission-gated actions of EditEventFragment. Each check runs its action at once when
 * its permissions are held, and otherwise requests them under its own code: 6 for video, 5 for
 * location. The fragment's onRequestPermissionsResult passes the results back through the function
 * below, which resumes the matching action.
 */
@file:JvmName("EditEventFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.event.edit

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 6

private val PERMISSION_STARTVIDEO = arrayOf(Manifest.permission.RECORD_AUDIO,
    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

fun EditEventFragment.startVideoWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTVIDEO) ->
            startVideo()
        else -> requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
    }
}

private const val REQUEST_LOCATION = 5

private val PERMISSION_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun EditEventFragment.locationWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_LOCATION) ->
            location()
        else -> requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION)
    }
}

/**
 * Runs the action only if verifyPermissions accepts the results; a denial or an unknown code does
 * nothing here.
 */
fun EditEventFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTVIDEO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startVideo()
            }
        }
        REQUEST_LOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                location()
            }
        }
    }
}
