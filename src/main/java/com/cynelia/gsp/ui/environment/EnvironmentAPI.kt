/*
 * Declares the Retrofit endpoints used for stations, history, real-time monitoring, wind and
 * warnings. Each method is a suspend call whose reply is read into CommonResponse of its payload
 * type. POST methods mostly send a request object as the body, and GET methods carry an id in the
 * path. EnvironmentDataSource builds the request objects and calls these.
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
import com.cynelia.library.network.CommonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface EnvironmentAPI {

    /**
     * Only the first five endpoints declare an Accept header for JSON. The paths start with a
     * slash, so Retrofit resolves them from the host root of the base URL.
     */
    @Headers("Accept: application/json")
    @POST("/app-api/map-station/list-station")
    suspend fun getStationList(@Body request: GetStationListRequest): CommonResponse<GetStationListResponse>

    @Headers("Accept: application/json")
    @POST("/app-api/map-station/attention")
    suspend fun focusStation(@Body request: FocusOrCancelStationRequest): CommonResponse<Any>

    @Headers("Accept: application/json")
    @POST("/app-api/map-station/remove-attention")
    suspend fun cancelFocusStation(@Body request: FocusOrCancelStationRequest): CommonResponse<Any>

    @Headers("Accept: application/json")
    @POST("/app-api/map-station/air-quality-calendar")
    suspend fun getStationCalendar(@Body request: GetStationCalendarRequest): CommonResponse<GetStationCalendarResponse>

    @Headers("Accept: application/json")
    @POST("/app-api/history-data/data-list")
    suspend fun getStationHistoryDataList(@Body request: GetStationHistoryRequest): CommonResponse<StationHistoryDataResponse>

    /**
     * Retrofit URL-encodes the path value and throws on a null one before anything is sent. The
     * nullable stationCode here and in the other path methods must therefore be non-null at call
     * time.
     */
    @GET("/app-api/map-station/station-detail/{stationCode}")
    suspend fun getRealTimeMonitorPollutant(
        @Path("stationCode") stationCode: String?
    ): CommonResponse<StationInfo>

    @GET("/app-api/weather/current/{stationCode}")
    suspend fun getRealTimeMonitorWeather(@Path("stationCode") stationCode: String?): CommonResponse<WeatherData>

    @POST("/app-api/map-station/time-trend-analysis")
    suspend fun getPollutant24Trend(@Body request: GetPollutantTrendRequest): CommonResponse<ArrayList<AQIData>>

    @GET("/app-api/map-station/detail/{stationCode}")
    suspend fun getStationDetail(@Path("stationCode") stationCode: String?): CommonResponse<MapStationDetail>

    @GET
    suspend fun getWindData(@Url url: String?): CommonResponse<ArrayList<WindInfo>>


    @POST("/app-api/warn/list")
    suspend fun getWarnRecord(@Body request: GetWarnRecordRequest): CommonResponse<GetWarnRecordResponse>

    /**
     * The payload is typed Any, so no reply shape is declared, the same as for the two focus
     * calls.
     */
    @POST("/app-api/home/update-read-status")
    suspend fun setListReadTag(@Body request: SetListTagReadRequest): CommonResponse<Any>

    @GET("/app-api/warn/screen-list")
    suspend fun getWarnListSelectItemList(): CommonResponse<List<WarnListSelectResponse>>

    @GET("/app-api/warn/detail/{id}")
    suspend fun getWarnDetail(@Path("id") id: String?): CommonResponse<GetWarnDetailResponse>

    /**
     * A POST that carries the area code in the path and sends no body.
     */
    @POST("/app-api/home/station-statistics/{areaCode}")
    suspend fun getStationRankStatistics(@Path("areaCode") areaCode: String?): CommonResponse<StationRankStatisticsResponse>

    @POST("/app-api/map-station/get-pollutant-value")
    suspend fun getStationListPollutant(@Body request: GetStationListPollutantRequest): CommonResponse<List<StationListPollutantResponse>>
}
