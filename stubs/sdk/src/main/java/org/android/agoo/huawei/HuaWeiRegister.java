/*
 * Stand-in for Umeng push's Huawei channel (org.android.agoo.huawei.HuaWeiRegister): registering needs the vendor's push service;
 * here register only records that it was called.
 */
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
