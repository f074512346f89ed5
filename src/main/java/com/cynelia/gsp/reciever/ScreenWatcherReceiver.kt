/*
 * Relays screen on and off broadcasts as ScreenOnEvent and ScreenOffEvent on the default EventBus;
 * other actions are ignored.
 */
package com.cynelia.gsp.reciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cynelia.gsp.ui.patrol.event.ScreenOffEvent
import com.cynelia.gsp.ui.patrol.event.ScreenOnEvent
import org.greenrobot.eventbus.EventBus

/**
 * 亮屏、锁屏广播：通知巡查页面
 */
class ScreenWatcherReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The system delivers these two actions only to receivers registered in code, not in the
        // manifest.
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> EventBus.getDefault().post(ScreenOnEvent())
            Intent.ACTION_SCREEN_OFF -> EventBus.getDefault().post(ScreenOffEvent())
        }
    }
}
