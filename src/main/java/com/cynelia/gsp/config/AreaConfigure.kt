/*
 * Holds the default region, city code, city-center coordinates as strings, and map bounds;
 * TempInfo falls back to cityCode when no area is cached.
 */
package com.cynelia.gsp.config

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds

object AreaConfigure {

    /**
     * 用于展示的用户地区的名称 目前为地市
     */
    var provinceName = "福建省"
    var cityName = "漳州市"
    var cityCode = "350600000000"
    var cityLng = "117.6472500000"
    var cityLat = "24.5134700000"

    /**
     * 地图的显示区域
     */
    var mapLimitLatLng = LatLngBounds(LatLng(23.133200, 116.825000), LatLng(25.420721, 118.295030))
}
