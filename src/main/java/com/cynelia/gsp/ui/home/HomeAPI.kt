/*
 * Declares the Retrofit endpoints behind the home screen: the pending-item count, list and read
 * marking, air quality and weather by area code, pollutant trends and distributions, annual
 * comparison figures, station rankings, area subsets and a multi-station comparison. Retrofit
 * builds the implementation at runtime, and HomeDataSource forwards its arguments here, building
 * request objects where an endpoint takes a body. Some calls carry their key in the URL path and
 * others send a request object as the body. Every result comes back wrapped in CommonResponse,
 * which the caller unwraps.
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
import com.cynelia.library.network.CommonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every method is suspend, so calls must run inside a coroutine, and each one maps to exactly one
 * HTTP request; the absolute paths starting with a slash replace any path segment in the Retrofit
 * base URL and keep only its host.
 */
interface HomeAPI {

    /**
     * This POST sends no parameters and no body, so the count it returns depends only on what the
     * server gets from the request itself, such as headers added elsewhere.
     */
    @POST("/app-api/home/get-pending-num")
    suspend fun getNeedDoCount(): CommonResponse<NeedDoCountResponse>

    //获取城市空气质量综合评级
    @GET("/app-api/home/current-air-quality-weather-forecast/{areaCode}")
    suspend fun getPollutantQuality(@Path("areaCode") areaCode: String): CommonResponse<GetPollutantQualityResponse>

    //获取天气预报数据
    @GET("/app-api/home/air-quality-forecast/{areaCode}")
    suspend fun getWeatherList(@Path("areaCode") areaCode: String): CommonResponse<ArrayList<WeatherAirData>>

    //获取污染物趋势线 data1
    @POST("/app-api/map-city/time-trend-analysis")
    suspend fun getPollutantTrend(@Body request: GetPolluteTrendLineRequest): CommonResponse<ArrayList<AQIData>>

    //获取危急站点统计数据 data2
    @POST("/app-api/home/station-statistics/{areaCode}")
    suspend fun getStationRankStatistics(@Path("areaCode") areaCode: String): CommonResponse<StationRankStatisticsResponse>

    //环保指标
    @POST("/app-api/map-city/annual-air-quality-comparison")
    suspend fun getFineDates(@Body request: GetFineDatesRequest): CommonResponse<ArrayList<FineDatesResponse>>

    // 获取首页高数值站点列表
    @GET("/app-api/map-city/high-value-station/{areaCode}")
    suspend fun getTopStationList(@Path("areaCode") areaCode: String): CommonResponse<ArrayList<TopStationResponse>>

    /**
     * The page, page size and pending type all travel in the request body rather than in the URL,
     * so the GET-style path carries no query string.
     */
    @POST("/app-api/home/get-pending-list")
    suspend fun getNeedDoList(@Body request: GetNeedDoListRequest): CommonResponse<NeedDoListResponse>

    //污染物分布
    @POST("/app-api/map-station/pollutant-distrbution")
    suspend fun getPollutionDistribution(@Body request: GetPollutantDistributionRequest): CommonResponse<PollutantDistributionResponse>

    /**
     * The payload is typed Any, so callers get no typed fields back, only the status the
     * CommonResponse wrapper carries; the request body says which items, or all of them, to mark
     * as read.
     */
    @POST("/app-api/home/update-read-status")
    suspend fun setNeedDoListReadTag(@Body request: SetListTagReadRequest): CommonResponse<Any>

    // 获取重点站污染物详细列表
    @Headers("Accept: application/json")
    @POST("/app-api/map-station/station-ranking")
    suspend fun getFocusStationRankList(@Body request: GetStationRankListRequest): CommonResponse<GetStationRankListResponse>
    // 获取城市站点排名列表
    @Headers("Accept: application/json")
    @POST("/app-api/home/city-ranking")
    suspend fun getCityStationRankList(@Body request: GetCityStationRankListRequest): CommonResponse<GetStationRankListResponse>

    // 获取微站站点排名列表
    @Headers("Accept: application/json")
    @POST("/app-api/home/micro-station-ranking")
    suspend fun getMicroStationRankList(@Body request: GetMicroStationRankListRequest): CommonResponse<GetStationRankListResponse>

    /**
     * 获取区域子集列表
     */
    @POST("/app-api/home/county-select/{hasCity}")
    suspend fun   getAreaList(@Path("hasCity") hasCity: Int): CommonResponse<List<MicroStationTypeModel>>

    /**
     * 获取多个站点污染物详情
     */
    @POST("/app-api/map-station/get-data-detail")
    suspend fun   getCompareStationListPollutant(@Body request : List<GetCompareStationListPollutantRequest>): CommonResponse<List<StationRankModel>>


}
