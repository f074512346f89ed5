/*
 * Builds and manages one floating overlay window that holds a PatrolFloatLayout. createFloatWindow
 * must run first: it picks the window type by platform level, places the view at the right edge
 * about three quarters down the screen, and adds it. mHasShown tracks whether the view is
 * currently added, so hide and show remove and re-add the same view with the same params without
 * adding it twice. setTimeStr and setLookPatrolClickListener pass through to the layout and do
 * nothing before creation.
 */
package com.cynelia.gsp.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cynelia.gsp.ui.patrol.view.PatrolFloatLayout;

public class SearchFloatWindowManager {

    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private PatrolFloatLayout mFloatLayout;
    private boolean mHasShown;

    public void createFloatWindow(Context context) {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = getWindowManager(context);

        mFloatLayout = new PatrolFloatLayout(context);

        final int sdk = Build.VERSION.SDK_INT;
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays, and 7.0 to 7.1
        // use TYPE_SYSTEM_ALERT. Older versions fall back to TYPE_TOAST when the overlay
        // permission is not granted.
        if (sdk >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (sdk >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            String pkg = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            //是否有悬浮窗权限
            boolean overlayPermission =
                    pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkg)
                            == PackageManager.PERMISSION_GRANTED;
            if (overlayPermission) {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.START | Gravity.TOP;

        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 以屏幕左上角为原点， 设置x、y初始值
        wmParams.x = screenWidth;//dialog显示在右侧
        // With the origin at the top-left, x equal to the full width pushes the view to the right
        // edge. y sits three quarters down: for a 1920-pixel-high screen, 960 + 480 = 1440.
        wmParams.y = screenHeight / 2 + screenHeight / 4;

        // 设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The layout gets the same params instance that show() later passes to addView.
        mFloatLayout.setParams(wmParams);

        mWindowManager.addView(mFloatLayout, wmParams);

        mHasShown = true;
    }


    /**
     * The service is cached on the first call, and later calls return it whatever context is
     * passed.
     */
    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public void removeFloatWindowManager() {
        // Requires createFloatWindow to have run, since mFloatLayout is dereferenced
        // unconditionally.
        boolean viewIsAttachedToWindow = mFloatLayout.isAttachedToWindow();
        if (mHasShown && viewIsAttachedToWindow) {
            if (mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
    }

    public void hide() {
        if (mHasShown) {
            // removeViewImmediate detaches the view synchronously, and the flag is cleared even
            // when nothing was shown.
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mHasShown = false;
    }

    public void show() {
        if (!mHasShown) {
            // Re-adds the view created once in createFloatWindow with the stored wmParams. Calling
            // this while already shown only keeps the flag set.
            mWindowManager.addView(mFloatLayout, wmParams);
        }
        mHasShown = true;
    }

    public void setTimeStr(String timeStr) {
        if (mFloatLayout != null) {
            mFloatLayout.setTime(timeStr);
        }
    }

    public void setLookPatrolClickListener(View.OnClickListener clickListener) {
        if (mFloatLayout != null) {
            mFloatLayout.setLookPatrolClickListener(clickListener);
        }
    }
}
