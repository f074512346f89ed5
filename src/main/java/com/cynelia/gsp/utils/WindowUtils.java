/*
 * Reads screen width and height in pixels from display metrics and decides whether a touch landed
 * outside a text field, for hiding the keyboard.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 屏幕尺寸与输入框
 */
public class WindowUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 点击位置不在当前输入框内时应收起键盘
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        // The touch is compared with the field's position in its window, so the event must use
        // window coordinates; a touch exactly on an edge counts as outside because the checks are
        // strict.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() > left && event.getX() < left + view.getWidth()
                && event.getY() > top && event.getY() < top + view.getHeight());
    }
}
