/*
 * Stand-in for Umeng push's vivo channel (org.android.agoo.vivo.VivoRegister): registering needs the vendor's push service;
 * here register only records that it was called.
 */
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private static boolean registered;

    private VivoRegister() {
    }

    public static void register(Context context) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
