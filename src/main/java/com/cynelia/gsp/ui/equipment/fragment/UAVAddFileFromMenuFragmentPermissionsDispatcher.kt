/*
 * Runs two UAVAddFileFromMenuFragment actions only once their runtime permissions are held: the
 * camera, and external storage read and write. Each WithPermissionCheck extension calls the
 * guarded method straight away if all permissions are granted, and otherwise starts a system
 * request from the fragment. The fragment has to forward its request code and grant results to
 * onRequestPermissionsResult, which picks the request by code and calls the guarded method on
 * success or the matching refused method otherwise.
 */
@file:JvmName("UAVAddFileFromMenuFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.equipment.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * Codes 24 and 25 here differ from the 22 and 23 used for UAVAddFileFragment. The constants are
 * private to each file, so the shared names do not clash.
 */
private const val REQUEST_GETCAMERAPERMISSIONSUCCESS = 24

private val PERMISSION_GETCAMERAPERMISSIONSUCCESS = arrayOf(Manifest.permission.CAMERA)

fun UAVAddFileFromMenuFragment.getCameraPermissionSuccessWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_GETCAMERAPERMISSIONSUCCESS
        )
    ) {
        getCameraPermissionSuccess()
    } else {
        // The guarded method is not called here; it waits for a granted result with code 24.
        requestPermissions(PERMISSION_GETCAMERAPERMISSIONSUCCESS, REQUEST_GETCAMERAPERMISSIONSUCCESS)
    }
}

private const val REQUEST_GETEXTERNALSTORAGEPERMISSION = 25

/**
 * Write and read storage go out in one request, so a single denial counts as refusal.
 */
private val PERMISSION_GETEXTERNALSTORAGEPERMISSION = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
)

fun UAVAddFileFromMenuFragment.getExternalStoragePermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_GETEXTERNALSTORAGEPERMISSION
        )
    ) {
        getExternalStoragePermission()
    } else {
        requestPermissions(
            PERMISSION_GETEXTERNALSTORAGEPERMISSION,
            REQUEST_GETEXTERNALSTORAGEPERMISSION
        )
    }
}

/**
 * Results with any code besides 24 or 25 fall through the when and do nothing.
 */
fun UAVAddFileFromMenuFragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETCAMERAPERMISSIONSUCCESS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getCameraPermissionSuccess()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_GETCAMERAPERMISSIONSUCCESS
                    )
                ) {
                    getCameraPermissionRefused()
                } else {
                    getCameraPermissionRefused()
                }
            }
        }
        REQUEST_GETEXTERNALSTORAGEPERMISSION -> {
            // The request counts as granted only if all entries in grantResults are granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getExternalStoragePermission()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_GETEXTERNALSTORAGEPERMISSION
                    )
                ) {
                    getReadWritePermissionRefused()
                } else {
                    getReadWritePermissionRefused()
                }
            }
        }
    }
}
