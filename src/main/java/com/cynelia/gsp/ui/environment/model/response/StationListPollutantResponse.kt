/*
 * Holds one station's pollutant reading, with every field a non-null string.
 */
package com.cynelia.gsp.ui.environment.model.response

data class StationListPollutantResponse (
    //污染物名称
    var pollutantValue: String,
    //站点编码
    var stationCode: String,
    //发布时间
    var pubTime: String,
    //污染物浓度
    var pollutions: String
)
