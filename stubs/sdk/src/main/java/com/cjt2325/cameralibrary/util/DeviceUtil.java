/*
 * Stand-in for CameraView (com.cjt2325.cameralibrary.util.DeviceUtil): the screen width from the DisplayMetrics.
 */
package com.cjt2325.cameralibrary.util;

import android.content.Context;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
