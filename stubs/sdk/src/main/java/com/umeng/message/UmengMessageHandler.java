/*
 * Stand-in for Umeng push (com.umeng.message.UmengMessageHandler): receives a pushed message. handleMessage sends
 * a "custom" message to dealWithCustomMessage and any other to dealWithNotificationMessage, which shows it in the
 * notification bar (title and text).
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each notification shown takes the next id from a process-wide counter starting at 1, so a later
 * one does not replace an earlier one. On API 26 and up, the channel is created before every
 * notify.
 */
public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";
    private static final AtomicInteger notificationId = new AtomicInteger();

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true);
        manager.notify(notificationId.incrementAndGet(), builder.build());
    }
}
