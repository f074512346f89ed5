package com.cynelia.gsp.ui.environment.model.request

/**
 * 微型站排名请求类
 * @param isCity:是否是地级市
 * @param areaCode:区域编码
 */
class GetMicroStationRankListRequest(isCity: Boolean,areaCode:String, timeType:String?) {
    //区域类型，地级市-city,区县-county
    private val areaType:String = if(isCity) "city" else "county"
    //区域编码
    var areaCode:String = areaCode
    //时间类型
    var timeType = timeType
}
