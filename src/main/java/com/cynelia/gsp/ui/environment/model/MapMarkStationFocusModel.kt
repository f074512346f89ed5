/*
 * Holds one station code's map marker state; the focused and offline flags both default to false.
 */
package com.cynelia.gsp.ui.environment.model

data class MapMarkStationFocusModel (
    //站点编码
    var stationCode: String,
    //是否聚焦
    var isFocus:Boolean=false,
    //站点是否掉线
    var isOffLine:Boolean=false
)
