/*
 * Holds a nullable operator id and station code for a station focus request.
 */
package com.cynelia.gsp.ui.environment.model.request

data class FocusOrCancelStationRequest (
    //操作人员
    var operatorId:String?,
    //站点编码
    var stationCode:String?
)
