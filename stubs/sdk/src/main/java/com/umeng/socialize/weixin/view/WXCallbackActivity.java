/*
 * Stand-in for Umeng Share's WeChat callback (com.umeng.socialize.weixin.view.WXCallbackActivity): WeChat opens it
 * with its answer to a share; without WeChat there is no answer to hand on, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
