package com.cynelia.gsp.data

/**
 * Every field is a String, including temperature, humidity and pressure; parse before doing
 * arithmetic.
 */
data class WeatherData(
    var cityCode: String,          //当前城市ID
    var cityName: String,          //当前城市名称
    var forecastTime: String,      //预测时间
    var pubTime: String,           //发布时间
    var quality: String,
    var temperature: String,
    var weather: String,           //当前天气状况
    var week: String,               //星期几
    var wind: String,              //风向
    var humidity: String,           //湿度
    var windScale: String,         //风力级别
    var pressure: String           //气压
)
