/*
 * Adapts the home screen's plain arguments to HomeAPI calls, with one method per endpoint. Methods
 * that take only an area code pass it straight through, while the others first pack their
 * arguments into the request object the endpoint expects and then send it. No state is kept
 * between calls, and no response is checked or changed, so the CommonResponse from the server
 * reaches the caller unchanged. HomeRepository wraps an instance of this class.
 */
package com.cynelia.gsp.ui.home

import com.cynelia.gsp.data.request.GetFineDatesRequest
import com.cynelia.gsp.data.request.GetNeedDoListRequest
import com.cynelia.gsp.data.request.GetPollutantDistributionRequest
import com.cynelia.gsp.data.request.SetListTagReadRequest
import com.cynelia.gsp.data.response.FineDatesResponse
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.data.response.NeedDoCountResponse
import com.cynelia.gsp.data.response.NeedDoListResponse
import com.cynelia.gsp.data.response.PollutantDistributionResponse
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.data.response.TopStationResponse
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.environment.model.request.GetCityStationRankListRequest
import com.cynelia.gsp.ui.environment.model.request.GetCompareStationListPollutantRequest
import com.cynelia.gsp.ui.environment.model.request.GetMicroStationRankListRequest
import com.cynelia.gsp.ui.environment.model.request.GetStationRankListRequest
import com.cynelia.gsp.ui.environment.model.response.GetStationRankListResponse
import com.cynelia.gsp.ui.environment.model.response.StationRankModel
import com.cynelia.gsp.ui.home.model.request.GetPolluteTrendLineRequest
import com.cynelia.gsp.ui.home.model.response.GetPollutantQualityResponse
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.library.base.repository.IRemoteDataSource
import com.cynelia.library.network.CommonResponse

/**
 * The HomeAPI instance is injected rather than created here, and implementing IRemoteDataSource is
 * what lets HomeRepository hold this class as its remote source.
 */
class HomeDataSource(private val homeManager: HomeAPI) : IRemoteDataSource {

    /**
     * 获取污染物质量综合评级
     */
    suspend fun getPollutantQuality(areaCode: String): CommonResponse<GetPollutantQualityResponse> {
        return homeManager.getPollutantQuality(areaCode)
    }

    /**
     * 获取天气预报数据
     */
    suspend fun getWeatherList(areaCode: String): CommonResponse<ArrayList<WeatherAirData>> {
        return homeManager.getWeatherList(areaCode)
    }

    /**
     * 获取污染物趋势线
     */
    suspend fun getPollutantTrend(areaCode: String): CommonResponse<ArrayList<AQIData>> {
        // Unlike getPollutantQuality, which puts the area code in the URL, the trend endpoint
        // reads it from a body, so the single code is wrapped in GetPolluteTrendLineRequest.
        return homeManager.getPollutantTrend(GetPolluteTrendLineRequest(areaCode))
    }

    /**
     * 获取危急站点统计数据
     */
    suspend fun getStationRankStatistics(areaCode: String): CommonResponse<StationRankStatisticsResponse> {
        return homeManager.getStationRankStatistics(areaCode)
    }

    suspend fun getFineDates(
            cityName: String, province: String, pollutant: String, year: String, beginTime: String, endTime: String
    ): CommonResponse<ArrayList<FineDatesResponse>> {
        // The arguments are passed to GetFineDatesRequest by position, and all six are Strings, so
        // swapping two of them, such as beginTime and endTime, still compiles but sends the wrong
        // fields.
        return homeManager.getFineDates(
                GetFineDatesRequest(cityName, province, pollutant, year, beginTime, endTime)
        )
    }

    /**
     * 获取高数值站点列表
     */
    suspend fun getTopStationList(areaCode: String): CommonResponse<ArrayList<TopStationResponse>> {
        return homeManager.getTopStationList(areaCode)
    }

    suspend fun getNeedDoCount(): CommonResponse<NeedDoCountResponse> {
        return homeManager.getNeedDoCount()
    }


    suspend fun getNeedDoList(page: Int, limit: Int, pendingType: String): CommonResponse<NeedDoListResponse> {
        // The page, limit and pendingType arguments map to the request by position, and this
        // method adds no checks on the page number or the page size.
        return homeManager.getNeedDoList(GetNeedDoListRequest(page, limit, pendingType))
    }


    // 获取站点污染物分布
    suspend fun getPollutionDistribution(
            beginTime: String,
            endTime: String,
            year: String,
            cityName: String,
            isImportant: Boolean,
    ): CommonResponse<PollutantDistributionResponse> {
        // The order here, beginTime, endTime, year, cityName and isImportant, has to match the
        // constructor, since the four Strings can be swapped without any compile error.
        return homeManager.getPollutionDistribution(GetPollutantDistributionRequest(beginTime, endTime, year, cityName, isImportant))
    }

    suspend fun setNeedDoListReadTag(
            isAllRead: Boolean,
            id: ArrayList<String>,
            dataType: String,
            stationCode: String
    ): CommonResponse<Any> {
        // The id list is passed on as given, next to the isAllRead flag, so any rule on how the
        // two interact is left to the server.
        return homeManager.setNeedDoListReadTag(
                SetListTagReadRequest(isAllRead, id, dataType,stationCode)
        )
    }

    suspend fun getFocusStationRankList(
            cityCode: String,
            dataType: String,
            beginTime: String,
            endTime: String,
            pollution: String,
            operatorId: Long,
    ): CommonResponse<GetStationRankListResponse> {
        // Here operatorId is a Long, unlike the String fields around it, and the six arguments
        // follow the constructor's order.
        val request = GetStationRankListRequest(cityCode, dataType, beginTime, endTime, pollution, operatorId)
        return homeManager.getFocusStationRankList(request)
    }

    suspend fun getCityStationRankList(
            isCity: Boolean,name: String,dataType: String?
    ): CommonResponse<GetStationRankListResponse> {
        // A null dataType is not replaced with a default here; it is forwarded into the request as
        // is.
        val request = GetCityStationRankListRequest(isCity, name,dataType)
        return homeManager.getCityStationRankList(request)
    }

    suspend fun getMicroStationRankList(
            isCity: Boolean,areaCode: String,dataType: String?
    ): CommonResponse<GetStationRankListResponse> {
        // Same shape as getCityStationRankList, but it carries an area code rather than a name.
        val request = GetMicroStationRankListRequest(isCity, areaCode,dataType)
        return homeManager.getMicroStationRankList(request)

    }

    /**
     * 获取区域子集列表
     */
    suspend fun getAreaList(hasCity: Boolean): CommonResponse<List<MicroStationTypeModel>> {
        // The Boolean becomes the 1 or 0 path segment, so true calls /app-api/home/county-select/1
        // and false calls /app-api/home/county-select/0.
        return homeManager.getAreaList(if (hasCity) 1 else 0)
    }
    suspend fun getCompareStationListPollutant(stationList : List<GetCompareStationListPollutantRequest>): CommonResponse<List<StationRankModel>> {
        // The list itself is the request body, so an empty list is forwarded as is rather than
        // skipped.
        return homeManager.getCompareStationListPollutant(stationList)

    }
}
