/*
 * Holds the paging and filter fields for a warning record query. Its equals and hashCode are
 * overridden so that the two array fields compare by their elements instead of by reference.
 */
package com.cynelia.gsp.ui.environment.model.request

data class GetWarnRecordRequest(
    var page:Int,//当前页码
    var limit:Int,//每页条数
    var stationCode: String?,//站点编码
    var warnTypeList: Array<String>?,//预警状态
    var viewScore: String?,//类型等级
    var chemicalSymbolList: Array<String>?,//污染物
    var warnStation: String?,//站点名称
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetWarnRecordRequest

        if (page != other.page) return false
        if (limit != other.limit) return false
        if (stationCode != other.stationCode) return false
        // contentEquals accepts null on either side: two null arrays match, but a null and a
        // non-null array do not.
        if (!warnTypeList.contentEquals(other.warnTypeList)) return false
        if (viewScore != other.viewScore) return false
        if (!chemicalSymbolList.contentEquals(other.chemicalSymbolList)) return false
        if (warnStation != other.warnStation) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order as equals, using 31 as the multiplier; for example,
        // page 1 and limit 10 give 31*1+10=41.
        var result = page
        result = 31 * result + limit
        // Null strings and null arrays each contribute 0 here.
        result = 31 * result + stationCode.hashCode()
        result = 31 * result + warnTypeList.contentHashCode()
        result = 31 * result + viewScore.hashCode()
        result = 31 * result + chemicalSymbolList.contentHashCode()
        result = 31 * result + warnStation.hashCode()
        return result
    }
}
