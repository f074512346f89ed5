/*
 * Connects Umeng push to the app. initUMMessageReciever installs a message handler and a
 * notification-click handler on the PushAgent of the given Application. Incoming messages whose
 * extras name a pushType other than the fence warning post a MsgTipsData to EventBus, then go to
 * the base class's notification handling. Custom click actions hand the extras to NavigationUtil.
 * createIntent turns the same extras keys into an Activity intent, and buildNotification wraps
 * that intent in a notification on channel "111".
 */
package com.cynelia.gsp.action

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.cynelia.gsp.R
import com.cynelia.gsp.data.MsgTipsData
import com.cynelia.gsp.ui.activity.MainActivity
import com.cynelia.gsp.ui.activity.MonitoringDetailActivity
import com.cynelia.gsp.ui.event.detail.EventDetailActivity
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity
import com.cynelia.gsp.utils.NavigationUtil
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

//  友盟推送
const val PAGE_TYPE_KEY = "pushType"
const val PAGE_EVENT = "event"
const val PAGE_TASK = "task"
const val PAGE_WARNING = "electronicFenceWarn"
/**
 * Keys and pushType values read from the push extras map; createIntent and handleMessage depend on
 * senders using exactly these strings.
 */
const val PAGE_TYPE_ID = "id"
const val PAGE_TYPE_DETAIL = "detailsPage"
const val PAGE_TYPE_GRIDCODE = "gridCode"
const val PAGE_TYPE_BTNSTATUS="btnStatus"
const val PAGE_TYPE_SUBSTATUS="subStatus"

/**
 * Keeps the Application so the handlers and the notification code can reach system services and
 * the application context after setup.
 */
class HandlePushAction(var application: Application) {

    /**
     * Replaces both PushAgent handlers each time it runs, so the later call wins; pushes that
     * arrive before the first call do not pass through these handlers.
     */
    fun initUMMessageReciever() {

        PushAgent.getInstance(application).messageHandler = object : UmengMessageHandler() {

            // A null message is dropped entirely: no EventBus post and no notification.
            override fun handleMessage(p0: Context?, p1: UMessage?) {
                if (p1 != null) {
                    // The tip is posted only when pushType exists and is not
                    // "electronicFenceWarn". A message with no pushType, or a fence warning, skips
                    // the EventBus post but is still shown below.
                    p1.extra.let { it ->
                        if (it.containsKey(PAGE_TYPE_KEY) && it[PAGE_TYPE_KEY] != PAGE_WARNING) {
                            // The tip carries a true flag and the push's "id" extra, which is null
                            // when the sender gave none.
                            EventBus.getDefault().post(MsgTipsData(true).apply {
                                id = it[PAGE_TYPE_ID]
                            })
                        }
                    }

                    // This runs after the EventBus post, so subscribers may react before the
                    // notification is shown.
                    dealWithNotificationMessage(
                        p0,
                        p1
                    )  //收到消息展示在通知，并接受消息的内容
                }
            }

            // 自定义消息的回调方法
            override fun dealWithCustomMessage(context: Context?, msg: UMessage?) {
                // 自定义消息不做处理
            }

        }

        PushAgent.getInstance(application).notificationClickHandler =
            object : UmengNotificationClickHandler() {

                // launchApp, openUrl and openActivity only log and never call super, so none of
                // these click types does anything else here.
                override fun launchApp(context: Context?, msg: UMessage?) {
                    Timber.d(
                        "launchApp%s",
                        if (msg != null) msg.title + "  " + msg.text + "  " + msg.custom else null
                    )
                }

                override fun openUrl(context: Context?, msg: UMessage?) {
                    Timber.d(
                        "openUrl%s",
                        if (msg != null) msg.title + "  " + msg.text + "  " + msg.custom else null
                    )
                }

                override fun openActivity(context: Context?, msg: UMessage?) {
                    Timber.d(
                        "openActivity%s",
                        if (msg != null) msg.title + "  " + msg.text + "  " + msg.custom else null
                    )
                }

                // This is the only click type that navigates. Its log line leaves out msg.custom,
                // which the other three include.
                override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                    Timber.d(
                        "dealWithCustomAction%s",
                        if (msg != null) msg.title + "  " + msg.text + "  " else null
                    )

                    // A null message passes a null map, so NavigationUtil must cope with null.
                    val map = if (msg != null) msg.extra else null
                    NavigationUtil.handlePushMessage(application.applicationContext, map)
                }
            }

    }

    companion object {

        /**
         * Picks the target screen from pushType and copies the matching extras. Keys missing from
         * the map become null extras.
         */
        fun createIntent(application: Context, map: Map<String, String>): Intent {
            // Default target. Any pushType other than the three handled below, including a missing
            // one, opens MainActivity with no extras.
            var intent = Intent(application, MainActivity::class.java)

            // Example: {pushType=task, id=42, gridCode=G1} gives TaskDetailActivity with taskId
            // "42", gridCode "G1", gridType "task", and null detailsPage, btnStatus and subStatus.
            when (map[PAGE_TYPE_KEY]) {
                PAGE_EVENT -> {
                    intent = Intent(
                        application,
                        EventDetailActivity::class.java
                    )
                    intent.putExtra("eventId", map[PAGE_TYPE_ID])
                    intent.putExtra(PAGE_TYPE_DETAIL, map[PAGE_TYPE_DETAIL])
                    intent.putExtra("gridCode", map[PAGE_TYPE_GRIDCODE])
                    intent.putExtra("gridType", PAGE_EVENT)
                    intent.putExtra("btnStatus",map[PAGE_TYPE_BTNSTATUS])
                    intent.putExtra("subStatus",map[PAGE_TYPE_SUBSTATUS])
                }
                PAGE_TASK -> {
                    intent = Intent(
                        application,
                        TaskDetailActivity::class.java
                    )
                    intent.putExtra("taskId", map[PAGE_TYPE_ID])
                    intent.putExtra(PAGE_TYPE_DETAIL, map[PAGE_TYPE_DETAIL])
                    intent.putExtra("gridCode", map[PAGE_TYPE_GRIDCODE])
                    intent.putExtra("gridType", PAGE_TASK)
                    intent.putExtra("btnStatus",map[PAGE_TYPE_BTNSTATUS])
                    intent.putExtra("subStatus",map[PAGE_TYPE_SUBSTATUS])
                }
                // Fence warnings carry only the id. Grid, detail and status extras are not copied.
                PAGE_WARNING -> {
                    intent = Intent(
                        application,
                        MonitoringDetailActivity::class.java
                    )
                    intent.putExtra("id", map[PAGE_TYPE_ID])
                }
            }


            return intent
        }

    }

    //自定义通知栏样式
    private fun buildNotification(p1: UMessage) {
        // The channel is created on every call. Android ignores re-creation of an existing channel
        // id, apart from updating its name and description.
        val manager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        //android8.0及以上处理方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets the notification appear as a heads-up on Android 8.0 and later.
            val channel = NotificationChannel(
                111.toString(), "大气网格监管",
                NotificationManager.IMPORTANCE_HIGH
            )
            manager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(application, 111.toString())
        } else {
            // Below Android 8.0 there are no channels, so the builder is made without a channel
            // id.
            builder = NotificationCompat.Builder(application)
        }
        // Without extras the notification has no content intent, so tapping it does nothing.
        if (p1.extra != null && p1.extra!!.isNotEmpty()) {
            // Request code 0 and flags 0 mean every notification shares one PendingIntent slot.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    application,
                    0,
                    createIntent(
                        application.applicationContext,
                        p1.extra!!
                    ),
                    0
                )
            )
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(application.resources, R.mipmap.icon_app))
            .setContentTitle(p1.title)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(p1.text)
            .setWhen(System.currentTimeMillis())

        val notification = builder.build()
        // This is assigned after build() and replaces the defaults field, so only the default
        // sound is applied.
        notification.defaults = Notification.DEFAULT_SOUND
        // The notification id is fixed, so each new push replaces the one already shown instead of
        // adding another.
        manager.notify(0x06F, notification)
    }

}
