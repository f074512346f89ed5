/*
 * Builds a geofence client for the sign-in fragment that fires on entering, leaving or staying
 * inside a fence. A successful add (error code 0) stores the returned fences on the fragment and
 * redraws its map. Any other code is only logged.
 */
package com.cynelia.gsp.ui.sign.fragment

import android.util.Log
import com.amap.api.fence.GeoFenceClient

internal class SignInFragmentFencesClosure2(private val fragment: SignInFragment) : () -> GeoFenceClient {
    override fun invoke(): GeoFenceClient {
        val mGeoFenceClient = GeoFenceClient(fragment.requireContext()).apply {
            activateAction = (GeoFenceClient.GEOFENCE_IN or GeoFenceClient.GEOFENCE_OUT or GeoFenceClient.GEOFENCE_STAYED)
            setGeoFenceListener { geoFenceList, errorCode, customId ->
                when (errorCode) {
                    0 -> {
                        Log.v("fence_log", "添加围栏成功!!")
                        fragment.gf = geoFenceList.toMutableList()
                        fragment.refreshMap()
                    }
                    else -> {
                        Log.v("fence_log", "添加围栏失败!!")
                    }
                }
            }
            // Fence events arrive as broadcasts that carry the fragment's action string.
            createPendingIntent(fragment.GEOFENCE_BROADCAST_ACTION)
        }
        return mGeoFenceClient
    }
}
