@file:JvmName("AddHandDeviceDataFromMenuFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.equipment.fragment

import permissions.dispatcher.PermissionUtils

/**
 * Shared by the request and the result callback; both must use the same code or the result is
 * ignored.
 */
private const val REQUEST_LOCATION = 1

private val PERMISSION_LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

/**
 * Check if does has the permission, if have, run location function, else request permission
 */
fun AddHandDeviceDataFromMenuFragment.locationWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_LOCATION)) {
        location()
    } else {
        // This is the fragment's own request, so the result reaches the fragment, which must pass
        // it to the result handler below.
        requestPermissions(
            PERMISSION_LOCATION,
            REQUEST_LOCATION
        )
    }
}

/**
 * Request permission result callback, if deny, run denied or never ask again function
 * and if permission granted, run location function.
 */
fun AddHandDeviceDataFromMenuFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

    // Results for any other request code fall through without action.
    when (requestCode) {
        REQUEST_LOCATION -> {
            // True only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                location()
            } else {

                // Never ask again if no rationale should be shown,
                // otherwise the permission was just denied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
