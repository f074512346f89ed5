/*
 * Shifts a LatLng by a displacement in metres, turning metres into degrees on a spherical Earth.
 */
package com.cynelia.gsp.utils

import com.amap.api.maps.model.LatLng

object LatLngUtil {
    private var ARC = 6_371_393.0 //6371393是地球半径

    fun calNextPosition(current: LatLng, vec: FloatArray): LatLng {
        // vec[0] moves latitude and vec[1] moves longitude, each by distance × 360 / (2π ×
        // radius).
        return LatLng(
            current.latitude + vec[0] * 360.0f / (ARC * 2.0 * Math.PI),
            current.longitude + vec[1] * 360.0f / (ARC * 2.0 * Math.PI)
        )
    }
}
