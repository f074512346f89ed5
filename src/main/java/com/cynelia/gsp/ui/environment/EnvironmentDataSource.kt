/*
 * Turns loose method arguments into the request objects that EnvironmentAPI expects and forwards
 * each call, returning the CommonResponse unchanged. No method catches errors, checks the response
 * status or caches anything. Network and HTTP failures therefore propagate to the suspending
 * caller. Nullable arguments pass through as they are, and for the path-based calls a null id
 * makes Retrofit fail before sending.
 */
package com.cynelia.gsp.ui.environment

import com.cynelia.gsp.data.MapStationDetail
import com.cynelia.gsp.data.StationInfo
import com.cynelia.gsp.data.WeatherData
import com.cynelia.gsp.data.WindInfo
import com.cynelia.gsp.data.request.SetListTagReadRequest
import com.cynelia.gsp.data.response.GetStationListResponse
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.environment.model.request.FocusOrCancelStationRequest
import com.cynelia.gsp.ui.environment.model.request.GetPollutantTrendRequest
import com.cynelia.gsp.ui.environment.model.request.GetStationCalendarRequest
import com.cynelia.gsp.ui.environment.model.request.GetStationHistoryRequest
import com.cynelia.gsp.ui.environment.model.request.GetStationListPollutantRequest
import com.cynelia.gsp.ui.environment.model.request.GetStationListRequest
import com.cynelia.gsp.ui.environment.model.request.GetWarnRecordRequest
import com.cynelia.gsp.ui.environment.model.response.GetStationCalendarResponse
import com.cynelia.gsp.ui.environment.model.response.GetWarnDetailResponse
import com.cynelia.gsp.ui.environment.model.response.GetWarnRecordResponse
import com.cynelia.gsp.ui.environment.model.response.StationHistoryDataResponse
import com.cynelia.gsp.ui.environment.model.response.StationListPollutantResponse
import com.cynelia.gsp.ui.environment.model.response.WarnListSelectResponse
import com.cynelia.library.base.repository.IRemoteDataSource
import com.cynelia.library.network.CommonResponse

/**
 * @Description:    远程数据获取
 */
class EnvironmentDataSource(private val environmentManager: EnvironmentAPI) : IRemoteDataSource {
    // 获取站点列表数据
    suspend fun getStationList(
        stationType: ArrayList<String>?,
        areaCode: String?,
        userId: String?
    ): CommonResponse<GetStationListResponse> {
        // stationType may be null and is placed in the body as given, without defaulting to an
        // empty list.
        return environmentManager.getStationList(GetStationListRequest(stationType, areaCode, userId))
    }

    // 关注站点
    suspend fun focusStation(userId: String?, stationCode: String?) : CommonResponse<Any>{
        // Focus and cancel share one request type and differ only in endpoint, so swapping the two
        // calls would invert the user's action.
        return environmentManager.focusStation(FocusOrCancelStationRequest(userId, stationCode))
    }

    // 取消关注站点
    suspend fun cancelFocusStation(userId: String?, stationCode: String?) : CommonResponse<Any>{
        return environmentManager.cancelFocusStation(FocusOrCancelStationRequest(userId, stationCode))
    }

    // 获取站点日历
    suspend fun getStationCalendar(beginTime: String?, endTime: String?, pollution: String?, cityName: String?) : CommonResponse<GetStationCalendarResponse>{
        val request = GetStationCalendarRequest(beginTime, endTime, pollution, cityName)
        return environmentManager.getStationCalendar(request)
    }

    suspend fun getStationHistory(pageIndex: Int, pageSize: Int, beginTime: String?, endTime: String?, isHour: Boolean,
                                  stationType: String?, stationCode: String?) : CommonResponse<StationHistoryDataResponse>{
        // The constructor order differs from this method's parameters: isHour comes before
        // stationType, beginTime and endTime, and stationCode is last. The arguments are
        // positional and most are String?, so a mix-up would still compile. Check this mapping
        // whenever either signature changes.
        val request = GetStationHistoryRequest(pageIndex, pageSize, isHour, stationType, beginTime, endTime, stationCode)
        return environmentManager.getStationHistoryDataList(request)
    }

    // 环境检测-实时监测-污染物
    suspend fun getRealTimeMonitorPollutant(stationCode: String?): CommonResponse<StationInfo>{
        // stationCode goes straight into the URL path, so a null value throws inside Retrofit
        // instead of reaching the server.
        return environmentManager.getRealTimeMonitorPollutant(stationCode)
    }

    // 环境检测-实时监测-天气
    suspend fun getRealTimeMonitorWeather(stationCode: String?): CommonResponse<WeatherData>{
        return environmentManager.getRealTimeMonitorWeather(stationCode)
    }

    suspend fun getPollutant24Trend(stationCode: String?): CommonResponse<ArrayList<AQIData>> {
        // Here the station code is wrapped in a body, unlike the detail and weather calls, which
        // put it in the path.
        return environmentManager.getPollutant24Trend(GetPollutantTrendRequest(stationCode))
    }

    suspend fun getStationDetail(stationCode: String?): CommonResponse<MapStationDetail>{
        return environmentManager.getStationDetail(stationCode)
    }

    suspend fun getWarnRecord(pageIndex: Int, pageSize: Int, stationCode: String?,
                              warnTypeList: Array<String>?,
                              viewScore: String?, chemicalSymbolList: Array<String>?, warnStation: String?): CommonResponse<GetWarnRecordResponse> {
        // The arguments map to the request in the order they are declared. Both arrays may be null
        // and are sent as given.
        val request = GetWarnRecordRequest(pageIndex, pageSize, stationCode, warnTypeList, viewScore,
            chemicalSymbolList, warnStation)
        return environmentManager.getWarnRecord(request)
    }

    suspend fun setListReadTag(isAllRead: Boolean, ids: ArrayList<String>?, dataType: String?, stationCode: String?): CommonResponse<Any>{
        // dataType and stationCode travel in the same body as isAllRead and ids, with no checks in
        // this layer.
        return environmentManager.setListReadTag(SetListTagReadRequest(isAllRead, ids, dataType, stationCode))
    }

    suspend fun getWarnListSelectItemList(): CommonResponse<List<WarnListSelectResponse>>{
        return environmentManager.getWarnListSelectItemList()
    }

    // 气象
    suspend fun getWindData(url: String?) : CommonResponse<ArrayList<WindInfo>>{
        // url is used as the full request address, so the caller must build it, including any
        // query parameters.
        return environmentManager.getWindData(url)
    }

    suspend fun getWarnDetail(id: String?) : CommonResponse<GetWarnDetailResponse>{
        return environmentManager.getWarnDetail(id)
    }

    suspend fun getStationRankStatistics(areaCode: String?): CommonResponse<StationRankStatisticsResponse>{
        // areaCode becomes a path segment of a POST that sends no body.
        return environmentManager.getStationRankStatistics(areaCode)
    }

    suspend fun getStationListPollutant(pollutant: String?, areaName: String?, stationType: ArrayList<String>?): CommonResponse<List<StationListPollutantResponse>>{
        // The request constructor receives pollutant, areaName and stationType positionally, in
        // this order.
        return environmentManager.getStationListPollutant(GetStationListPollutantRequest(pollutant, areaName, stationType))
    }
}
