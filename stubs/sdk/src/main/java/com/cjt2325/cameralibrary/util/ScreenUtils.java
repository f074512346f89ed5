/*
 * Stand-in for CameraView (com.cjt2325.cameralibrary.util.ScreenUtils): the screen size from the DisplayMetrics.
 */
package com.cjt2325.cameralibrary.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
