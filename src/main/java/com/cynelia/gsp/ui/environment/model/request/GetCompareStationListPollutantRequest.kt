/*
 * Holds a non-null station code and station type for a comparison pollutant request.
 */
package com.cynelia.gsp.ui.environment.model.request

data class GetCompareStationListPollutantRequest(
    //站点编码
    var stationCode:String,
    //站点类型
    var stationType:String
)
