/*
 * Stand-in backend server: geometry on positions in degrees (inside a fence polygon, distance to it).
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.model.LatLng;

import java.util.List;

final class Geo {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private Geo() {
    }

    /** Whether the position lies inside the polygon (ray casting). */
    static boolean inside(List<LatLng> polygon, double latitude, double longitude) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Distance in km from the position to the polygon's border (0 inside). */
    static double distanceKm(List<LatLng> polygon, double latitude, double longitude) {
        if (inside(polygon, latitude, longitude)) return 0;
        // local plane in km around the position
        double kx = Math.toRadians(1) * EARTH_RADIUS_KM * Math.cos(Math.toRadians(latitude));
        double ky = Math.toRadians(1) * EARTH_RADIUS_KM;
        double best = Double.MAX_VALUE;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double ax = (polygon.get(j).longitude - longitude) * kx;
            double ay = (polygon.get(j).latitude - latitude) * ky;
            double bx = (polygon.get(i).longitude - longitude) * kx;
            double by = (polygon.get(i).latitude - latitude) * ky;
            double dx = bx - ax;
            double dy = by - ay;
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
            best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return best;
    }
}
