/*
 * Gson-mapped air-quality beans for analysis sorting: an abstract base holds pollutant readings,
 * indices and city as strings, and Province and City add their own location fields.
 */
package com.cynelia.gsp.data

import com.google.gson.annotations.SerializedName

/**
 * 用于分析排序的相关数据bean
 */
class AnalyseSortData {

    abstract class BaseData {
        /**
         * Starts as "0", unlike the other readings, which start empty.
         */
        var AQI: String = "0"
        /** 一氧化碳*/
        var CO: String = ""
        /** 二氧化氮*/
        var NO2: String = ""
        /** 臭氧*/
        var O3: String = ""
        /** PM2.5 */
        @SerializedName("PM2.5")
        var PM25: String = ""
        /** 二氧化硫 */
        var SO2: String = ""
        var city: String = ""
        /** 主要污染物（PM2.5或O3等）*/
        var pollutions: String = ""
        /** 综合指数 */
        var composite: String = ""
        /** 最大指数*/
        var maxExponent: String = ""
    }

    /**
     * The generated equals, hashCode and copy cover only these two fields, not the inherited
     * readings.
     */
    data class Province(var provinceName: String = "",
                        var cityName: String = "") : BaseData()

    data class City(var stationName: String = "",
                    var dataTime: String = "",
                    var latitude: String = "",
                    var longitude: String = "",
                    var stationType: String = "",
                    var stationCode: String = ""): BaseData()
}
