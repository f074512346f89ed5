/*
 * Gates two EditEventActivity actions behind runtime permissions. Each ...WithPermissionCheck
 * method runs its action at once when the permission is held and otherwise requests it. The
 * activity must forward its permission result to onRequestPermissionsResult, which runs the action
 * after a grant.
 */
package com.cynelia.gsp.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// This class provides methods for the EditEventActivity activity to handle method calls that require permissions.

final class EditEventActivityPermissionsDispatcher {
  /**
   * Codes 3 and 4 must stay distinct so that onRequestPermissionsResult can tell which action a
   * result belongs to.
   */
  private static final int REQUEST_LOCATION = 3;
  private static final int REQUEST_STARTVIDEO = 4;
  private static final String[] PERMISSION_LOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
  private static final String[] PERMISSION_STARTVIDEO = new String[]{"android.permission.RECORD_AUDIO"};

  private EditEventActivityPermissionsDispatcher() {
  }

  static void startVideoWithPermissionCheck(EditEventActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTVIDEO)) {
      target.startVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO);
    }
  }

  static void locationWithPermissionCheck(EditEventActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  static void onRequestPermissionsResult(EditEventActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      // A denied location request leads to no further call.
      case REQUEST_LOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.location();
      }
      break;
      case REQUEST_STARTVIDEO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startVideo();
      } else {
        // Both branches call getRecordPermissionRefused, so the activity learns of a refusal
        // whether or not a rationale would be shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIDEO)) {
          target.getRecordPermissionRefused();
        } else {
          target.getRecordPermissionRefused();
        }
      }
      break;
      default:
      break;
    }
  }
}
