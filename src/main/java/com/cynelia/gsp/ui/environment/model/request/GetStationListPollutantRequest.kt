/*
 * Station pollutant list filters; timeType is always fixed to "hour".
 */
package com.cynelia.gsp.ui.environment.model.request

import java.util.ArrayList

data class GetStationListPollutantRequest(
    var pollutant:String?,
    var area:String?,
    var stationType:ArrayList<String>?) {
    private val timeType = "hour"
}
