/*
 * Gates the fragment's location() call behind the fine-location runtime permission:
 * locationWithPermissionCheck runs it at once if granted or else requests it, and
 * onRequestPermissionsResult, which the fragment must forward results to, runs location() on grant
 * or picks a denial handler.
 */
@file:JvmName("AddHandDeviceDataFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.equipment.fragment

import permissions.dispatcher.PermissionUtils

private const val REQUEST_LOCATION = 0

private val PERMISSION_LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

fun AddHandDeviceDataFragment.locationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_LOCATION)) {
        location()
    } else {
        requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION)
    }
}

fun AddHandDeviceDataFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than REQUEST_LOCATION fall through with no effect.
    when (requestCode) {
        REQUEST_LOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                location()
            } else {
                // A false rationale after a denial means the user chose not to be asked again, so
                // onLocationNeverAskAgain runs; otherwise onLocationDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSION_LOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
            return
        }
    }
}
