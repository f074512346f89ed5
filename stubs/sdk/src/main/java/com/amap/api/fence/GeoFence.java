// Stand-in for the AMap SDK class GeoFence: a polygon fence made by GeoFenceClient — its generated fence id, the
// app's custom id, its points and the last status the client computed for it (0 until the first fix).
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {
    private final String fenceId;
    private final String customId;
    private final List<DPoint> points;
    int status;
    long enteredAt;

    GeoFence(String fenceId, String customId, List<DPoint> points) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.points = new ArrayList<DPoint>(points);
    }

    public String getFenceId() {
        return fenceId;
    }

    String getCustomId() {
        return customId;
    }

    /** Point in polygon (ray casting on latitude/longitude). */
    boolean contains(double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            DPoint a = points.get(i);
            DPoint b = points.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude())
                    / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
