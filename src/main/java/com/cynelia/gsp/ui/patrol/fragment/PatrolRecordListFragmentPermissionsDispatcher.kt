/*
 * Checks and requests external-storage read and write permissions for PatrolRecordListFragment,
 * then routes the outcome back to its success or refused callbacks.
 */
@file:JvmName("PatrolRecordListFragmentPermissionsDispatcher")

package com.cynelia.gsp.ui.patrol.fragment

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETREADWRITEPERMISSIONSUC = 14

private val PERMISSION_GETREADWRITEPERMISSIONSUC = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

/**
 * Runs the success method at once if both permissions are held, otherwise asks the system and
 * waits for onRequestPermissionsResult.
 */
fun PatrolRecordListFragment.getReadWritePermissionSucWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(requireActivity(), *(PERMISSION_GETREADWRITEPERMISSIONSUC))) {
		getReadWritePermissionSuc()
	} else {
		requestPermissions(PERMISSION_GETREADWRITEPERMISSIONSUC, REQUEST_GETREADWRITEPERMISSIONSUC)
	}
}

fun PatrolRecordListFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		REQUEST_GETREADWRITEPERMISSIONSUC -> {
			// Success needs every grant result granted, and any denial ends in the refused
			// callback.
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				getReadWritePermissionSuc()
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *(PERMISSION_GETREADWRITEPERMISSIONSUC))) {
					getReadWritePermissionRefused()
				} else {
					getReadWritePermissionRefused()
				}
			}
		}
	}
}
