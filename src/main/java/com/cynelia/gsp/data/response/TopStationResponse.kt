/*
 * Bundles one station's code, name, AQI, nullable grid code and readings list.
 */
package com.cynelia.gsp.data.response

data class TopStationResponse(
    var stationCode: String,
    var data: List<TopStationResponseData>,
    var aqi: String,
    var stationName: String,
    var gridCode: String?
)
