/*
 * Stand-in for Umeng push's Xiaomi channel (org.android.agoo.xiaomi.MiPushRegistar): registering needs the vendor's push service;
 * here register only records that it was called.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private static boolean registered;

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
