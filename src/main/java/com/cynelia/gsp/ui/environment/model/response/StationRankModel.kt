package com.cynelia.gsp.ui.environment.model.response

/**
 * 站点排名实体类
 */
data class StationRankModel(
    var attention: Int,//是否为关注，0不关注，1 关注
    var aqi: String,//综合指数
    var aqiRank: String,//综合指数排名
    var areaCode: String,//区县ID
    var areaName: String,//区县名称
    var stationName: String?,//站点名称
    var stationCode: String?,//站点ID
    var co: String,//一氧化碳
    var coRank: String,//一氧化碳排名
    var composite: String,//超标倍数
    var compositeRank: String,//超标倍数排名
    var no2: String,//二氧化氮
    var no2Rank: String,//二氧化氮排名
    var o3: String,//臭氧
    var o3Rank: String,//臭氧排名
    var pm10: String,//pm10
    var pm10Rank: String,//pm10排名
    var pm25: String,//细颗粒物
    var pm25Rank: String,//细颗粒物排名
    var pollutions: String,//分指数
    var so2: String,//二氧化硫
    var so2Rank: String,//二氧化硫排名

    ) : Cloneable {
    /**
     * Only attention == 1 counts as followed; 0 and any other value return false.
     */
    fun isFocus(): Boolean {
        return attention == 1
    }

    /**
     * A shallow copy() is enough: every field is an Int or String, so nothing mutable is shared.
     */
    public override fun clone(): StationRankModel = copy()
}
