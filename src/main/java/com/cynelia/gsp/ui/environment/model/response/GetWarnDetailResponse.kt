/*
 * Holds a warning's details: location, station, grid event, handling status and description lines;
 * only gridEventId may be null.
 */
package com.cynelia.gsp.ui.environment.model.response

import android.text.TextUtils

data class GetWarnDetailResponse(
    var address: String,
    var aqi: String,
    var belongArea: String,
    var gridCode: String,
    var gridEventId: String?,
    var gridEventName: String,
    var gridEventTypeCode: String,
    var gridEventTypeName: String,
    var gridName: String,
    var handleStatus: String,
    var id: String,
    var latitude: Double,
    var longitude: Double,
    var stationCode: String,
    var stationName: String,
    var warnTime: String,
    var warnType: String,
    var warnDescriptionList: ArrayList<String>
){
    /**
     * True only when handleStatus exactly matches "PENDING"; the match is case-sensitive, so
     * "pending" or any other status gives false.
     */
    fun needAnimate():Boolean {
        return TextUtils.equals(handleStatus,"PENDING")
    }
}
