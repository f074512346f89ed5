/*
 * Runs startVideo only once the audio, camera and external-storage read permissions are held.
 * startVideoWithPermissionCheck starts the video at once if all three are already granted, or else
 * requests them under code 21. onRequestPermissionsResult then starts it only when every result
 * for that code is granted.
 */
@file:JvmName("TaskFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.coordination.task

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 21

private val PERMISSION_STARTVIDEO = arrayOf("android.permission.RECORD_AUDIO",
        "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE")

fun TaskFragment.startVideoWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTVIDEO)) {
    startVideo()
  } else {
    requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
  }
}

fun TaskFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  // Any other request code falls through and is ignored.
  when (requestCode) {
    REQUEST_STARTVIDEO -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        startVideo()
      }
    }
  }
}
