/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent): the real one registers the device with Umeng's servers
 * and delivers their messages. Here it keeps the handlers the app sets (a test can deliver a message through
 * getMessageHandler()/getNotificationClickHandler() the way the push service would), and register answers on the
 * main thread with a device token derived from the app's package and a random id kept for the process.
 * There is one agent per application (under Robolectric each test starts a new application).
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static final String PROCESS_ID = UUID.randomUUID().toString();
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts the app's start in Umeng's statistics: no server here. */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = UUID.nameUUIDFromBytes(
                (context.getPackageName() + "/" + PROCESS_ID).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
