/*
 * Gates the fragment's location() behind the fine-location permission. The check either calls
 * location() at once or asks the system for the permission. The fragment must pass the system's
 * result to the result handler with the same request code. That handler calls location() on grant,
 * otherwise it calls one of two denial callbacks.
 */
@file:JvmName("SignInFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.sign.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_LOCATION = 15


private val PERMISSION_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun SignInFragment.locationWithPermissionCheck() {

    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_LOCATION))) {
        location()
    } else {
        requestPermissions(PERMISSION_LOCATION, REQUEST_LOCATION)
    }
}

fun SignInFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_LOCATION -> {

            if ((PermissionUtils.verifyPermissions(*grantResults))) {

                location()

            } else {
                // After a denial, a false rationale flag is taken to mean the user asked never to
                // be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOCATION)) {


                    onLocationNeverAskAgain()

                } else {

                    onLocationDenied()

                }

            }

        }


    }
}
