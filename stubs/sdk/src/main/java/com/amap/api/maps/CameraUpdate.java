// Stand-in for the AMap SDK class CameraUpdate: a change of the map camera, made by CameraUpdateFactory and applied
// by AMap.moveCamera to the current camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
}
