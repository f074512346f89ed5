/*
 * Stand-in for Umeng push's OPPO channel (org.android.agoo.oppo.OppoRegister): registering needs the vendor's push service;
 * here register only records that it was called.
 */
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private static boolean registered;

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
