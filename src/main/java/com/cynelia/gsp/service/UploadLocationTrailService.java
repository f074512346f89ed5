/*
 * Started service that passes each SearchData delivered by intent to one UploadSearchRecordThread
 * created in onCreate, and stops that thread when the service is destroyed.
 */
package com.cynelia.gsp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cynelia.gsp.db.SearchData;
import com.cynelia.gsp.ui.patrol.thread.UploadSearchRecordThread;

/**
 * 上传搜索轨迹线程Service
 */
public class UploadLocationTrailService extends Service {

    private static final String EXTRA_DATA = "data";

    private UploadSearchRecordThread mUploadSearchRecordThread;

    /**
     * Each call delivers one record; while the service is running, later calls reuse the same
     * instance and thread, because onCreate runs once per instance.
     */
    public static void startService(Context context, SearchData data) {
        Intent intent = new Intent(context, UploadLocationTrailService.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, UploadLocationTrailService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mUploadSearchRecordThread = new UploadSearchRecordThread(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            SearchData data = intent.getParcelableExtra(EXTRA_DATA);
            if (data == null) {
                // Intents without data are skipped. START_STICKY asks the system to recreate the
                // service after killing it, and onStartCommand may then get a null intent, which
                // the outer check skips.
                return START_STICKY;
            }
            mUploadSearchRecordThread.receiveData(data);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mUploadSearchRecordThread != null) {
            mUploadSearchRecordThread.stop();
        }
        super.onDestroy();
    }
}
