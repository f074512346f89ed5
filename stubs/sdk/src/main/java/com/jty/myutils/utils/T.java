/*
 * Stand-in for myutils' toast helper (com.jty.myutils.utils.T): shows a short toast.
 */
package com.jty.myutils.utils;

import android.content.Context;
import android.widget.Toast;

public final class T {

    private T() {
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
