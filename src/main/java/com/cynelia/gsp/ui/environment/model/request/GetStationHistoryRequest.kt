/*
 * Holds the paging, time range and station filters for a history query; isHour chooses "hour" or
 * "day" data.
 */
package com.cynelia.gsp.ui.environment.model.request

import com.cynelia.gsp.config.AreaConfigure

//获取历史请求类
class GetStationHistoryRequest (
    private val page:Int,
    private val limit:Int,
    isHour:Boolean,
    private val stationType:String?,
    private val beginTime:String?,
    private val endTime:String?,
    private val stationCode:String?
    )
{
    private val dataType:String = if (isHour) "hour" else "day"
    /**
     * Read once at construction, so a later change to cityCode does not alter an existing request.
     */
    private val areaCode:String = AreaConfigure.cityCode
}
