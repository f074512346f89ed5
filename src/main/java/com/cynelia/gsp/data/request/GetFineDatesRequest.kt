package com.cynelia.gsp.data.request

/**
 * @描述 天数查询请求

    入参
    cityName   城市
    province   空气质量省份
    pollutant  污染物类型
    year       获取哪个年份的数据
    beginTime  开始时间
    endTime    结束时间
 */
data class GetFineDatesRequest(
    var cityName: String,
    var province: String,
    var pollutant: String,
    var year: String,
    var beginTime: String,
    var endTime: String
)
