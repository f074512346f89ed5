/*
 * Handles taps on Umeng push notifications by launching the app's entry activity with the push
 * body attached, then logging the body.
 */
package com.cynelia.gsp.ui.activity;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.umeng.message.UmengNotifyClickActivity;

import timber.log.Timber;

public class MessageClickActivity extends UmengNotifyClickActivity {
    private NotificationCompat.Builder builder;

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Intent intent1 = getPackageManager().getLaunchIntentForPackage("com.cynelia.gsp");
        if (intent1 != null) {
            // The body is passed on under the push_extra key. If the package has no launch intent,
            // nothing starts, but the body is still logged.
            intent1.putExtra("push_extra", intent.getStringExtra("body"));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        }
        Timber.d("handleMessage78%s", intent.getStringExtra("body"));
    }
}
