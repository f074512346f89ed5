/*
 * Gates the recording action of EditTaskActivity behind the RECORD_AUDIO permission.
 * startVideoWithPermissionCheck runs the action at once or requests the permission with code 7.
 * The activity must pass its permission result to onRequestPermissionsResult, which starts the
 * action on a grant.
 */
package com.cynelia.gsp.ui.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// This class provides methods for the EditTaskActivity activity to handle method calls that require permissions.

final class EditTaskActivityPermissionsDispatcher {
  private static final int REQUEST_STARTVIDEO = 7;
  private static final String[] PERMISSION_STARTVIDEO = new String[]{"android.permission.RECORD_AUDIO"};

  private EditTaskActivityPermissionsDispatcher() {
  }

  static void startVideoWithPermissionCheck(EditTaskActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTVIDEO)) {
      target.startVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTVIDEO, REQUEST_STARTVIDEO);
    }
  }

  static void onRequestPermissionsResult(EditTaskActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTVIDEO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startVideo();
      } else {
        // On denial, getRecordPermissionRefused is called in both branches, whether or not a
        // rationale would be shown.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIDEO)) {
          target.getRecordPermissionRefused();
        } else {
          target.getRecordPermissionRefused();
        }
      }
      break;
      // Results with other request codes are ignored.
      default:
      break;
    }
  }
}
