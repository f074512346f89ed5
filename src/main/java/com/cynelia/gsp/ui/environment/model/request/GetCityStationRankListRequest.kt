/*
 * isCity sets areaType to "city" or "county". The name goes into provinceName for a city and into
 * cityName otherwise, and the other field is left empty.
 */
package com.cynelia.gsp.ui.environment.model.request

class GetCityStationRankListRequest(isCity:Boolean,name:String,timeType:String?) {
    //区域类型，市-city,县-county
    private val areaType:String = if (isCity) "city" else "county"
    //省名
    private val provinceName:String = if(isCity) name else ""
    //市、县名;areaType=city时，cityName为空字符串
    private val cityName:String = if (isCity) "" else name
    //时间类型
    var timeType = timeType
}
