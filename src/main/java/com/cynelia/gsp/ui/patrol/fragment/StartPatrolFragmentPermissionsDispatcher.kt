/*
 * Gates StartPatrolFragment actions behind runtime permissions using extension functions. Each
 * check function calls its target at once when every listed permission is already held; otherwise
 * it requests them under a distinct request code. onRequestPermissionsResult maps that code back
 * and calls the target when all are granted, or a refusal callback when they are not. Starting a
 * patrol goes through coarse location (plus background location on API 29 and above), then
 * storage, then getExternalStoragePermissionSuc.
 */
@file:JvmName("StartPatrolFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.patrol.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 16 to 19 must stay distinct, because the code is the only thing
 * onRequestPermissionsResult uses to tell results apart.
 */
private const val REQUEST_LOCATION = 19

private val PERMISSION_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun StartPatrolFragment.locationWithPermissionCheck() {
    val context = requireActivity()
    // The array is spread so each permission is checked; all of them must be held.
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_LOCATION)) {
        location()
    } else {
        requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION)
    }
}

private const val REQUEST_GETEXTERNALSTORAGEPERMISSIONSUC = 16

private const val REQUEST_GETSEARCHLOCATIONINFOSUC = 17

private const val REQUEST_GETSEARCHLOCATIONINFOSUCBYQ = 18

/**
 * Both read and write storage must be granted before the patrol request is reached.
 */
private val PERMISSION_GETEXTERNALSTORAGEPERMISSIONSUC = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

private val PERMISSION_GETSEARCHLOCATIONINFOSUC = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Used only on API 29 and above, where background location is asked for alongside coarse location.
 */
private val PERMISSION_GETSEARCHLOCATIONINFOSUCBYQ = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

fun StartPatrolFragment.getSearchLocationInfoSucByQWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GETSEARCHLOCATIONINFOSUCBYQ)) {
        getSearchLocationInfoSucByQ()
    } else {
        requestPermissions(PERMISSION_GETSEARCHLOCATIONINFOSUCBYQ, REQUEST_GETSEARCHLOCATIONINFOSUCBYQ)
    }
}

fun StartPatrolFragment.getSearchLocationInfoSucWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GETSEARCHLOCATIONINFOSUC)) {
        getSearchLocationInfoSuc()
    } else {
        requestPermissions(PERMISSION_GETSEARCHLOCATIONINFOSUC, REQUEST_GETSEARCHLOCATIONINFOSUC)
    }
}

fun StartPatrolFragment.getExternalStoragePermissionSucWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_GETEXTERNALSTORAGEPERMISSIONSUC)) {
        getExternalStoragePermissionSuc()
    } else {
        requestPermissions(PERMISSION_GETEXTERNALSTORAGEPERMISSIONSUC, REQUEST_GETEXTERNALSTORAGEPERMISSIONSUC)
    }
}

fun StartPatrolFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETEXTERNALSTORAGEPERMISSIONSUC -> {
            // The grant path succeeds only if every entry in grantResults is granted; a partial
            // grant follows the refusal branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getExternalStoragePermissionSuc()
            } else {
                // Both rationale outcomes call the same callback here and in the coarse-location
                // case, so only the initial fine-location request distinguishes them.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETEXTERNALSTORAGEPERMISSIONSUC)) {
                    getReadWritePermissionRefused()
                } else {
                    getReadWritePermissionRefused()
                }
            }
        }
        REQUEST_GETSEARCHLOCATIONINFOSUC -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getSearchLocationInfoSuc()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETSEARCHLOCATIONINFOSUC)) {
                    getLocationPermissionRefused()
                } else {
                    getLocationPermissionRefused()
                }
            }
        }
        REQUEST_GETSEARCHLOCATIONINFOSUCBYQ -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getSearchLocationInfoSucByQ()
            } else {
                // This branch shows its message without checking the rationale state.
                getLocationPermissionRefusedByQ()
            }
        }
        REQUEST_LOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                location()
            } else {
                // After a denial, a false rationale check is treated as "never ask again" and gets
                // a different message from a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
