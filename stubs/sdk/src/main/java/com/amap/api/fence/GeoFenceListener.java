// Stand-in for the AMap SDK interface GeoFenceListener: told, on the main looper, which fences an addGeoFence call
// created (error code 0) or that it failed.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
