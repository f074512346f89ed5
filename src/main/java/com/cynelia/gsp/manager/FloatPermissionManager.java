/*
 * Checks the overlay permission and, when it is missing, opens the system screen where it can be
 * granted for this package. One lazily created instance serves all callers.
 */
package com.cynelia.gsp.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限：检查是否已获得，没有则打开系统的授权页面
 */
public class FloatPermissionManager {
    private static FloatPermissionManager mInstance;

    public static FloatPermissionManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatPermissionManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatPermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @return 是否已有悬浮窗权限
     */
    public boolean applyFloatWindow(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        // The grant is not reported back, so false only means the screen was opened; callers must
        // check again later.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
        return false;
    }
}
