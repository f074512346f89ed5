/*
 * Runnable that builds the temperature overlay off the UI thread and then places it over the map.
 * It reads the first grid from the raw temperature resource and limits the visible region to the
 * fixed corner coordinates used below. It converts that box to screen points and asks
 * PngUtil.createTempPng for a bitmap. The result is posted to the activity's UI thread, where
 * loading is closed and iv_temperature is sized and placed over the box.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.graphics.Point
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.WindInfo
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.utils.ResourceUtil
import com.amap.api.maps.Projection
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class EnvironmentFragmentFakeTemperatureClosure(private val fragment: EnvironmentFragment) : Runnable {
    override fun run() {
        val dataString = ResourceUtil.readTextFileFromResource(R.raw.temperature)
        val windInfo: ArrayList<WindInfo> =
            Gson().fromJson(dataString, object : TypeToken<ArrayList<WindInfo>>() {}.type)

        val projection: Projection = fragment.mAMap.projection
        val visibleRegion: VisibleRegion = projection.visibleRegion

        // Screen positions of the fixed corners LatLng(2.0, 68.0) and LatLng(55.0, 139.0); the
        // visible edges are checked against them below.
        val rightBottom: Point =
            fragment.mAMap.projection.toScreenLocation(LatLng(2.0, 68.0))
        val leftTop: Point =
            fragment.mAMap.projection.toScreenLocation(LatLng(55.0, 139.0))

        val x1 = rightBottom.x
        val x2 = leftTop.x
        val y1 = rightBottom.y
        val y2 = leftTop.y

        val tempLong: DoubleArray = doubleArrayOf(
            visibleRegion.nearLeft.longitude,
            visibleRegion.farRight.longitude
        )
        val tempLat: DoubleArray =
            doubleArrayOf(visibleRegion.nearLeft.latitude, visibleRegion.farRight.latitude)

        // Clamp the visible region to the bounds covered by the temperature data
        val tempLBPoint =
            fragment.mAMap.projection.toScreenLocation(visibleRegion.nearLeft)
        val tempRTPoint =
            fragment.mAMap.projection.toScreenLocation(visibleRegion.farRight)
        val leftBX = tempLBPoint.x
        val rightTX = tempRTPoint.x
        val leftBY = tempLBPoint.y
        val rightTY = tempRTPoint.y
        // Each visible edge that lies beyond the matching fixed corner on screen is replaced by
        // that corner's coordinate, so the box stays within those corners. For example, if the
        // visible left edge is left of x1, the left longitude becomes 68.0. Screen y grows
        // downward, so a smaller y is higher on screen.
        if (leftBX < x1)
            tempLong[0] = 68.0
        if (rightTX > x2)
            tempLong[1] = 139.0
        if (rightTY < y2)
            tempLat[1] = 55.0
        if (leftBY > y1)
            tempLat[0] = 2.0

        val leftBottomPoint =
            fragment.mAMap.projection.toScreenLocation(LatLng(tempLat[0], tempLong[0]))
        val rightTopPoint =
            fragment.mAMap.projection.toScreenLocation(LatLng(tempLat[1], tempLong[1]))

        val pngBitmap = PngUtil.createTempPng(
            windInfo[0].header, windInfo[0].data.toFloatArray(), leftBottomPoint,
            rightTopPoint, fragment.mAMap
        )
        // The UI update is posted only while an activity is attached. Loading closes before the
        // view check, so it is closed even when the view is already gone.
        fragment.activity?.runOnUiThread {
            fragment.loading.close()
            if (fragment.view == null) return@runOnUiThread
            val temperatureIV: AppCompatImageView =
                fragment.view!!.findViewById(R.id.iv_temperature)
            temperatureIV.visibility = View.VISIBLE

            // Width is the right x minus the left x, and height is the bottom y minus the top y.
            // The margins place the image's top-left at (left x, top y). Example: a bottom-left of
            // (100,800) and a top-right of (500,200) give a 400x600 image with margins (100,200).
            val params =
                RelativeLayout.LayoutParams(
                    rightTopPoint.x - leftBottomPoint.x,
                    leftBottomPoint.y - rightTopPoint.y
                )
            params.setMargins(leftBottomPoint.x, rightTopPoint.y, 0, 0)
            fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_temperature)
                .layoutParams = params
            fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_temperature)
                .setImageBitmap(pngBitmap)
        }
    }
}
