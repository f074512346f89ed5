/*
 * Runs the patrol floating window and its elapsed-time clock as a started service. On create it
 * registers itself with SearchFloatServiceManager as the show/hide callback, builds the window and
 * starts a Handler loop that ticks every second. Each tick writes an HH:MM:SS string to the window
 * and posts it on EventBus. A resume intent resets the counter from a saved
 * SavePatrolTempDataEvent plus the seconds since that snapshot. On destroy the service stops the
 * loop, removes the window and posts the current count and time so a later resume can continue
 * from them.
 */
package com.cynelia.gsp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.cynelia.gsp.callback.SearchFloatDialogCallBack;
import com.cynelia.gsp.manager.SearchFloatServiceManager;
import com.cynelia.gsp.manager.SearchFloatWindowManager;
import com.cynelia.gsp.ui.patrol.event.FinishShowPatrolDialogActivityEvent;
import com.cynelia.gsp.ui.patrol.event.LookPatrolIngEvent;
import com.cynelia.gsp.ui.patrol.event.PatrolShowTimeEvent;
import com.cynelia.gsp.ui.patrol.event.SavePatrolTempDataEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 巡查悬浮窗对话框Service
 */
public class SearchFloatService extends Service implements SearchFloatDialogCallBack, View.OnClickListener {

    private SearchFloatWindowManager mSearchFloatWindowManager;

    /**
     * Tick period in milliseconds; each tick adds one to mTimeMills, so the counter holds seconds
     * despite its name.
     */
    private static final long TIME_SHOW_INTERVAL = 1000L;

    // Intent传入的Key
    private static final String EXTRA_TYPE = "type";
    // Intent传入的Data
    private static final String EXTRA_RESUME_DATA = "resumeData";

    // resumeFloatDialog表示重新显示悬浮窗时间
    private static final String TYPE_RESUME_FLOAT_DIALOG = "resumeFloatDialog";

    private Handler mTimeHandler;
    /**
     * Elapsed patrol seconds; incremented once per tick and overwritten by
     * resumeFloatDialogAction.
     */
    private long mTimeMills;
    private String mShowTimeStr;

    public static void startService(Context context) {
        Intent intent = new Intent(context, SearchFloatService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, SearchFloatService.class);
        context.stopService(intent);
    }

    /**
     * If the service is not yet running, onCreate runs first and starts the timer, and the counter
     * is then set in onStartCommand.
     */
    public static void resumeFloatDialog(Context context, SavePatrolTempDataEvent event) {
        Intent intent = new Intent(context, SearchFloatService.class);
        intent.putExtra(EXTRA_TYPE, TYPE_RESUME_FLOAT_DIALOG);
        intent.putExtra(EXTRA_RESUME_DATA, event);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.e("%s%s", "floattag", "Service onCreate");
        SearchFloatServiceManager.getInstance().setCallBack(this);
        initWindowData();
        initTimer();
    }

    private void initWindowData() {
        mSearchFloatWindowManager = new SearchFloatWindowManager();
        mSearchFloatWindowManager.createFloatWindow(this);
        mSearchFloatWindowManager.setLookPatrolClickListener(this);
    }

    private void initTimer() {
        mTimeHandler = new Handler();
        mTimeHandler.postDelayed(timeRunnable, TIME_SHOW_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (TextUtils.equals(type, TYPE_RESUME_FLOAT_DIALOG)) {
                // 重新显示悬浮窗
                SavePatrolTempDataEvent event = intent.getParcelableExtra(EXTRA_RESUME_DATA);
                resumeFloatDialogAction(event);
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // clock stays stopped until the service is started again.
        return START_NOT_STICKY;
    }

    private void resumeFloatDialogAction(SavePatrolTempDataEvent event) {
        if (event != null) {
            // Example: 120 saved seconds and a destroy 5500 ms ago give 120 + 5 = 125; integer
            // division drops the partial second.
            long dropMills = System.currentTimeMillis() - event.getDestroyTimeMills();
            mTimeMills = event.getSearchTimeMills() + (dropMills / 1000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void showFloatDialog() {
        if (mSearchFloatWindowManager != null) {
            mSearchFloatWindowManager.show();
        }
    }

    @Override
    public void hideFloatDialog() {
        if (mSearchFloatWindowManager != null) {
            mSearchFloatWindowManager.hide();
        }
    }

    /**
     * handler计时器
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before the work, so the loop keeps going until onDestroy removes
            // the callback.
            mTimeHandler.postDelayed(this, TIME_SHOW_INTERVAL);
            mTimeMills++;
            // Formats the seconds as HH:MM:SS, e.g. 3725 gives 01:02:05; hours are padded only
            // below 10, so 100 hours or more show three digits.
            String hourStr = String.valueOf(mTimeMills / 3600L);
            if ((mTimeMills / 3600L) <= 9) {
                hourStr = "0" + hourStr;
            }
            String minuteStr = ((mTimeMills % 3600L) / 60L) > 9 ? String.valueOf((mTimeMills % 3600L) / 60L) : "0" + String.valueOf((mTimeMills % 3600L) / 60L);
            String secondStr = ((mTimeMills % 3600L) % 60L) > 9 ? String.valueOf((mTimeMills % 3600L) % 60L) : "0" + String.valueOf((mTimeMills % 3600L) % 60L);
            mShowTimeStr = hourStr + ":" + minuteStr + ":" + secondStr;
            if (mSearchFloatWindowManager != null) {
                mSearchFloatWindowManager.setTimeStr(mShowTimeStr);
            }
            // Posts the three parts separately on the default EventBus to any subscribers.
            EventBus.getDefault().post(new PatrolShowTimeEvent(hourStr, minuteStr, secondStr));
        }
    };

    @Override
    public void onDestroy() {
        Timber.e("%s%s", "floattag", "Service onDestroy");
        if (mSearchFloatWindowManager != null) {
            mSearchFloatWindowManager.removeFloatWindowManager();
        }
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacks(timeRunnable);
        }
        // 传递一些数据出去保存，后面恢复需要
        // 传递参与时长（秒），销毁时间（毫秒值）
        SavePatrolTempDataEvent event = new SavePatrolTempDataEvent(mTimeMills, System.currentTimeMillis());
        // The event carries elapsed seconds and the destroy time in milliseconds; handed back to
        // resumeFloatDialog, it lets the clock include the time the service was stopped.
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FinishShowPatrolDialogActivityEvent());
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // 参与巡查按钮，查看详情
        // post活动详情页面弹框
        EventBus.getDefault().post(new LookPatrolIngEvent());
    }
}
