/*
 * Stand-in backend server: a position in degrees (fence corner, sign-in position).
 */
package com.cynelia.gsp.stub.model;

public final class LatLng {

    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
