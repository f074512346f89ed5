package com.cynelia.gsp.ui.environment.model.request

/**
 * listType sits outside the constructor, so equals, hashCode, toString and copy ignore it.
 */
data class GetStationRankListRequest(
    var cityCode: String,     //系统城市编码
    var dataType: String,   //数据类型：7、30、90
    var beginTime: String,    //开始时间 默认传yearmonth
    var endTime: String,      //结束时间 默认传yearmonth
    var pollution: String,    //行政区划 （行政区编码不传就行）
    var operatorId: Long,          //要不是默认传0吧
) {
    // 榜单类型，固定为关注榜单，仅随请求体序列化
    private var listType: String = "attention"
}
