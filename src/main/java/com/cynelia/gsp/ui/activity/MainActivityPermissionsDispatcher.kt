/*
 * Puts MainActivity's location callbacks behind runtime permission checks. Each
 * WithPermissionCheck extension runs its callback at once when every listed permission is already
 * held, and otherwise asks the system for them under its own request code. The activity must
 * forward the system's answer to onRequestPermissionsResult, which picks the branch by request
 * code. That branch runs the callback when all permissions are granted and the matching refusal
 * handler when they are not.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.cynelia.gsp.ui.activity

import android.Manifest
import android.app.Activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETUPDATELOCATIONSUC = 11
private val PERMISSION_GETUPDATELOCATIONSUC = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION)

private const val REQUEST_GETUPDATELOCATIONSUCBYQ = 12
/**
 * This set adds background location to coarse location, so a user who holds only coarse location
 * is still asked again on this path.
 */
private val PERMISSION_GETUPDATELOCATIONSUCBYQ = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

fun MainActivity.getUpdateLocationSucByQWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETUPDATELOCATIONSUCBYQ)) {
        getUpdateLocationSucByQ()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GETUPDATELOCATIONSUCBYQ, REQUEST_GETUPDATELOCATIONSUCBYQ)
    }
}

fun MainActivity.getUpdateLocationSucWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GETUPDATELOCATIONSUC)) {
        getUpdateLocationSuc()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GETUPDATELOCATIONSUC, REQUEST_GETUPDATELOCATIONSUC)
    }
}

/**
 * Any request code other than 11 or 12 is ignored, so results from other permission requests pass
 * through untouched.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETUPDATELOCATIONSUC -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getUpdateLocationSuc()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETUPDATELOCATIONSUC)) {
                    getLocationPermissionRefused()
                } else {
                    getLocationPermissionRefused()
                }
            }
        }
        REQUEST_GETUPDATELOCATIONSUCBYQ -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getUpdateLocationSucByQ()
            } else {
                getLocationPermissionRefusedByQ()
            }
        }
    }
}
