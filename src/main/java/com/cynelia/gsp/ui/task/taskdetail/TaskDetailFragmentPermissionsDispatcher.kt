/*
 * Runs TaskDetailFragment.startVideo only when audio recording, camera and external storage
 * reading are all granted, and otherwise requests them under code 20.
 */
@file:JvmName("TaskDetailFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.task.taskdetail

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTVIDEO = 20
private val PERMISSION_STARTVIDEO = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

fun TaskDetailFragment.startVideoWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTVIDEO)) {
        this.startVideo()
    } else {
        requestPermissions(PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO)
    }
}

/**
 * As an extension this overrides nothing, so the fragment must forward its result here; any denial
 * leaves startVideo unrun.
 */
fun TaskDetailFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTVIDEO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.startVideo()
            }
        }
    }
}
