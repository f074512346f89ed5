/*
 * Runs startVideo only when the audio, camera and storage-read permissions are held.
 * startVideoWithPermissionCheck checks them and either starts at once or requests them under
 * request code 2. The fragment's onRequestPermissionsResult forwards the outcome to the second
 * function. That function starts the video when every result is granted, and otherwise shows the
 * refusal toast in both denial branches.
 */
@file:JvmName("DailyTaskFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.task.edittask

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 2
private val PERMISSION_STARTVIDEO = arrayOf(
    android.Manifest.permission.RECORD_AUDIO, 
    android.Manifest.permission.CAMERA, 
    android.Manifest.permission.READ_EXTERNAL_STORAGE)
fun DailyTaskFragment.startVideoWithPermissionCheck() {
    val permissionCheck = requireActivity()
    if (PermissionUtils.hasSelfPermissions(permissionCheck, *PERMISSION_STARTVIDEO)) {
        startVideo()
    } else {
        requestPermissions(PERMISSION_STARTVIDEO,
								  REQUEST_STARTVIDEO)
    }
}
fun DailyTaskFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTVIDEO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startVideo()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTVIDEO)) {
                    // permission denied, back press or "never ask again" is chosen
                    getRecordPermissionRefused()
                } else {
                    // permission denied
                    getRecordPermissionRefused()
                }
            }
        }
    }
}
