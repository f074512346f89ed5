/*
 * Gates two UAVAddFileFragment actions behind runtime permissions: camera access, and read plus
 * write external storage. Each WithPermissionCheck extension runs the guarded method at once when
 * every permission is already held, and otherwise asks the system through the fragment under its
 * own request code. The answer comes back only when the fragment passes its request code and grant
 * results to onRequestPermissionsResult, which then calls either the guarded method or the
 * matching refused method.
 */
@file:JvmName("UAVAddFileFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.equipment.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * Request code for the camera prompt; it must differ from the storage code 23 so the result
 * handler can tell the two answers apart.
 */
private const val REQUEST_GETCAMERAPERMISSIONSUCCESS = 22

private val PERMISSION_GETCAMERAPERMISSIONSUCCESS = arrayOf(Manifest.permission.CAMERA)

fun UAVAddFileFragment.getCameraPermissionSuccessWithPermissionCheck() {
    // hasSelfPermissions checks against the host activity and is true only when every listed
    // permission is granted.
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_GETCAMERAPERMISSIONSUCCESS
        )
    ) {
        getCameraPermissionSuccess()
    } else {
        // Nothing runs yet; the outcome arrives later through onRequestPermissionsResult with code
        // 22.
        requestPermissions(PERMISSION_GETCAMERAPERMISSIONSUCCESS, REQUEST_GETCAMERAPERMISSIONSUCCESS)
    }
}

private const val REQUEST_GETEXTERNALSTORAGEPERMISSION = 23

/**
 * Both storage permissions are requested together, so denying either one fails the whole request.
 */
private val PERMISSION_GETEXTERNALSTORAGEPERMISSION = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
)

fun UAVAddFileFragment.getExternalStoragePermissionWithPermissionCheck() {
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
 * A request code other than 22 or 23 matches no branch and is ignored.
 */
fun UAVAddFileFragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETCAMERAPERMISSIONSUCCESS -> {
            // verifyPermissions passes only when every entry in grantResults is granted.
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
