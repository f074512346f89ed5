// Stand-in for the AMap SDK class Projection: converts between LatLng and screen pixels of the map view for the camera
// at the time it was taken, with a Web-Mercator world of 256 * 2^zoom pixels whose point under the camera target is
// the centre of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final double scale;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    /**
     * Only the camera's target and zoom are used. Tilt and bearing are ignored, so screen points
     * and the visible region are those of a flat, north-up map, unlike the AMap SDK, whose
     * projection follows a tilted or rotated camera.
     */
    Projection(CameraPosition camera, int width, int height) {
        this.scale = worldSize(camera.zoom);
        this.centreX = worldX(camera.target.longitude, scale);
        this.centreY = worldY(camera.target.latitude, scale);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng.longitude, scale) - centreX + width / 2.0),
                (int) Math.round(worldY(latLng.latitude, scale) - centreY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude(point.y - height / 2.0 + centreY, scale),
                longitude(point.x - width / 2.0 + centreX, scale));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude),
                new LatLng(farRight.latitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude, double scale) {
        return (longitude + 180.0) / 360.0 * scale;
    }

    static double worldY(double latitude, double scale) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI)) * scale;
    }

    static double longitude(double x, double scale) {
        return x / scale * 360.0 - 180.0;
    }

    static double latitude(double y, double scale) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y / scale))) - Math.PI / 2);
    }
}
