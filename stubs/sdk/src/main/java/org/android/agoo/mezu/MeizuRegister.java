/*
 * Stand-in for Umeng push's Meizu channel (org.android.agoo.mezu.MeizuRegister): registering needs the vendor's push service;
 * here register only records that it was called.
 */
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    private static boolean registered;

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
