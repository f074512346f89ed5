// Stand-in for the AMap SDK class AMapLocationClientOption: how an AMapLocationClient locates — the interval between
// fixes in ms (default 2000), once-only, and the mode and purpose (kept, not used: the fixes come from a setting).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving
    }

    public enum AMapLocationPurpose {
        SignIn, Transport
    }

    private long interval = 2000L;
    private boolean onceLocation;
    private AMapLocationMode locationMode;
    private AMapLocationPurpose locationPurpose;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
        this.locationPurpose = locationPurpose;
    }
}
