// Stand-in for the AMap SDK class GeoFenceClient (the real one needs a device and AMap's servers). It keeps the polygon
// fences added to it and, once the first is added, follows the user with an AMapLocationClient (so the positions are
// those of the "gsp.location" system property, with that client's timing: a fix at once, then every 2000 ms). For each
// fix it computes every fence's status: GEOFENCE_IN when the user comes inside, GEOFENCE_OUT when outside (also for
// the first fix), GEOFENCE_STAYED after STAY_MS inside. A status that is in the activate action is broadcast, if
// createPendingIntent gave an action, as an intent of that action to this app with the extras "event" (status),
// "fenceid" and "customId". addGeoFence reports the created fence to the GeoFenceListener on the main looper.
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;
    /** How long the user must stay inside a fence for GEOFENCE_STAYED. */
    static final long STAY_MS = 10 * 60 * 1000L;
    /** Error code for a fence that cannot be made (a polygon needs 3 points). */
    static final int INVALID_FENCE_ERROR_CODE = 1;

    private static int lastFenceId;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<GeoFence>();
    private int activateAction = GEOFENCE_IN;
    private GeoFenceListener listener;
    private String action;
    private AMapLocationClient locationClient;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public int getActivateAction() {
        return activateAction;
    }

    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void addGeoFence(List<DPoint> points, final String customId) {
        final List<GeoFence> created = new ArrayList<GeoFence>();
        int errorCode = INVALID_FENCE_ERROR_CODE;
        if (points != null && points.size() >= 3) {
            GeoFence fence = new GeoFence(String.valueOf(++lastFenceId), customId, points);
            fences.add(fence);
            created.add(fence);
            errorCode = 0;
            follow();
        }
        final int code = errorCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(Collections.unmodifiableList(created), code, customId);
                }
            }
        });
    }

    private void follow() {
        if (locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == 0) {
                    update(location);
                }
            }
        });
        locationClient.startLocation();
    }

    private void update(AMapLocation location) {
        long now = SystemClock.elapsedRealtime();
        for (GeoFence fence : fences) {
            int status = fence.status;
            if (fence.contains(location.getLatitude(), location.getLongitude())) {
                if (status != GEOFENCE_IN && status != GEOFENCE_STAYED) {
                    status = GEOFENCE_IN;
                    fence.enteredAt = now;
                } else if (status == GEOFENCE_IN && now - fence.enteredAt >= STAY_MS) {
                    status = GEOFENCE_STAYED;
                }
            } else {
                status = GEOFENCE_OUT;
            }
            if (status != fence.status) {
                fence.status = status;
                if (action != null && (activateAction & status) != 0) {
                    Intent intent = new Intent(action).setPackage(context.getPackageName());
                    intent.putExtra("event", status);
                    intent.putExtra("fenceid", fence.getFenceId());
                    intent.putExtra("customId", fence.getCustomId());
                    context.sendBroadcast(intent);
                }
            }
        }
    }
}
