/*
 * Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler): handles a tap on a pushed
 * notification. handleMessage picks the action by the message's after_open: go_url -> openUrl, go_activity ->
 * openActivity, go_custom -> dealWithCustomAction, otherwise launchApp.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openUrl(Context context, UMessage msg) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openActivity(Context context, UMessage msg) {
        context.startActivity(new Intent().setClassName(context, msg.activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The app's own action: nothing by default. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
