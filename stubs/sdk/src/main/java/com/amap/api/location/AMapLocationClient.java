// Stand-in for the AMap SDK class AMapLocationClient (the real one needs a device and AMap's servers). The positions
// come from the system property "gsp.location", "lat,lng;lat,lng;..." (degrees): the n-th fix this client delivers
// is the n-th entry, and after the last entry the last repeats. The property is read again for every fix, so a test
// can move the user between fixes. startLocation() posts the first fix to the listener on the main looper at once,
// then one every option interval ms (or only the one, for onceLocation); stopLocation()/onDestroy() stop it. With the
// property missing or empty the fix is an error location (code NO_FIX_ERROR_CODE), as on a device without a fix.
// enableBackgroundLocation shows the given notification, as the real foreground location service does.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.district.DistrictTable;

public class AMapLocationClient {
    /** Name of the system property the positions are read from. */
    static final String POSITIONS_PROPERTY = "gsp.location";
    /** Error code of the location delivered while the property has no position. */
    static final int NO_FIX_ERROR_CODE = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private int fixCount;
    private int notificationId = -1;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = nextFix();
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (removeNotification && notificationId != -1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
        notificationId = -1;
    }

    private AMapLocation nextFix() {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        String positions = System.getProperty(POSITIONS_PROPERTY, "").trim();
        if (positions.isEmpty()) {
            location.setErrorCode(NO_FIX_ERROR_CODE);
            location.setErrorInfo("no position: system property " + POSITIONS_PROPERTY + " is empty");
            return location;
        }
        String[] entries = positions.split(";");
        String[] latLng = entries[Math.min(fixCount, entries.length - 1)].split(",");
        fixCount++;
        double latitude = Double.parseDouble(latLng[0].trim());
        double longitude = Double.parseDouble(latLng[1].trim());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setAddress(DistrictTable.address(latitude, longitude));
        return location;
    }
}
