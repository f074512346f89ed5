/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): init needs Umeng's servers; here it only
 * records that it was called and with which app key.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    /** The app key of the last init, null before it. */
    public static String getInitAppKey() {
        return appKey;
    }
}
