// Stand-in for the AMap SDK class DistrictItem: a district found by DistrictSearch, from the stand-in's DistrictTable,
// with its name, adcode, centre and (when asked for) boundary rings "lng,lat;lng,lat;...".
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {
    private final String name;
    private final String adcode;
    private final LatLonPoint center;
    private final String[] boundary;

    DistrictItem(String name, String adcode, LatLonPoint center, String[] boundary) {
        this.name = name;
        this.adcode = adcode;
        this.center = center;
        this.boundary = boundary;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public String[] districtBoundary() {
        return boundary;
    }
}
