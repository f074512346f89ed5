/*
 * Stand-in for Umeng Share (com.umeng.socialize.UMShareAPI): the real one reads the platform apps' answers from
 * onActivityResult; no platform app answers here, so there is nothing to read.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
