/*
 * Stand-in for Tencent Bugly (com.tencent.bugly.Bugly): crash reporting and upgrades need Bugly's servers. init
 * only records that it was called and with which app id.
 */
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private static String appId;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }

    /** The app id of the last init, null before it. */
    public static String getInitAppId() {
        return appId;
    }
}
