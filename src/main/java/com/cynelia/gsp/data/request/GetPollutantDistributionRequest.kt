/*
 * Copies the time range, year and city into private fields and turns the isImportant flag into the
 * type code stored with them.
 */
package com.cynelia.gsp.data.request

/**
 * @描述 获取污染物分布-重点/各地州
 */
class GetPollutantDistributionRequest(
    beginTime: String,
    endTime: String,
    year: String,
    cityName: String,
    isImportant: Boolean//true-重点区域、false-各地州占比
) {
    private var beginTime: String = "" //	开始时间
    private var endTime: String = ""//	结束时间
    private var year: String = ""//	年份
    private var cityName: String = ""//	城市名称
    private var type: String = ""//类型：contribution => 各地州污染物占比，pollutant => 重点区域污染物分布

    init {
        this.beginTime = beginTime
        this.endTime = endTime
        this.year = year
        this.cityName = cityName
        // For example, isImportant = true stores "pollutant" and false stores "contribution"; no
        // other type value can result.
        type = if (isImportant) "pollutant" else "contribution"
    }
}
