/*
 * A single shared click listener for the station online card; each tap posts a new
 * ToEnvironmentEvent on the default EventBus.
 */
package com.cynelia.gsp.ui.home.fragment

import android.view.View

import com.cynelia.gsp.ui.home.event.ToEnvironmentEvent

import org.greenrobot.eventbus.EventBus

/**
 * 跳转到环境页面点击事件的监听
 */
internal object HomeFragmentInitListenerClosure23 : View.OnClickListener {
    override fun onClick(v: View?) {
        //发送消息
        val event = ToEnvironmentEvent()
        EventBus.getDefault().post(event)
    }
}
