/*
 * Declares the Retrofit endpoints for work orders (events and tasks): saving, auditing, handling
 * and updating them, listing and searching them, and loading their details and handling records,
 * plus evaluation scoring, the calendar time list and the evolution list. Almost every call takes
 * a RequestBody that the caller builds, so the JSON field names live with the callers, not here.
 * Suspend methods return the decoded body directly and throw when the call fails. Observable
 * methods deliver the body or the error through RxJava. Most results use CommonResponse, but the
 * Observable calls, getEvaluateDetail and search use this module's Response instead.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.data.EventDetailData
import com.cynelia.gsp.data.NewCoordinationDetailData
import com.cynelia.gsp.data.NewTaskDetailData
import com.cynelia.gsp.db.Coordination
import com.cynelia.gsp.network.Response
import com.cynelia.gsp.ui.coordination.CoordinationModel
import com.cynelia.gsp.ui.coordination.GridInfo
import com.cynelia.gsp.ui.coordination.evaluatedetail.EvaluateDetailModel
import com.cynelia.gsp.ui.coordination.search.SearchData
import com.cynelia.gsp.ui.event.detail.EventDetailModel
import com.cynelia.gsp.ui.evolution.model.EvolutionList
import com.cynelia.gsp.ui.task.taskdetail.PersonHandleDetail
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel
import com.cynelia.library.network.CommonResponse

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each path starts with a slash, so Retrofit resolves it from the root of the base URL's host and
 * drops any path segment the base URL carries; the same holds in every interface here. Three
 * methods declare the GET route /app-api/grid/{id}/{gridType}: getEventDetail, getTaskDetail and
 * getCoordinationDetail. All three send the same request, and the method a caller picks only
 * decides which DataBean model the JSON is decoded into.
 */
interface CoordinationAPI {
    //保存事件
    @POST("/app-api/grid/event/save")
    suspend fun uploadEvent(@Body requestBody: RequestBody): CommonResponse<String>

    /**
     * Audits an event and has no description of its own; like the other writes here, it returns
     * CommonResponse<String> and sends a JSON body that the caller builds.
     */
    @POST("/app-api/grid/audit")
    suspend fun auditEvent(@Body requestBody: RequestBody): CommonResponse<String>

    //事件列表
    @POST("/app-api/grid-event/list")
    fun getCoordinationList(@Body requestBody: RequestBody): Observable<Response<ArrayList<Coordination>>>

    //当前用户的工单列表
    @POST("/app-api/grid/list")
    suspend fun requestCoordinationList(@Body requestBody: RequestBody): CommonResponse<CoordinationModel>


    //单一工单详情
    @GET("/app-api/grid/event/{id}")
    suspend fun requestEventDetail(@Path("id") id: String): CommonResponse<EventDetailModel>

    //处理记录详情
    @POST("/app-api/grid/get-handling-records-detail")
    suspend fun requestHandleDetail(@Body requestBody: RequestBody): CommonResponse<List<PersonHandleDetail>>


    //更新事项状态
    @POST("/app-api/grid/update")
    suspend fun updateEventStatus(@Body requestBody: RequestBody): CommonResponse<String>

    //受理事项
    @POST("/app-api/grid/handle")
    suspend fun handleEvent(@Body requestBody: RequestBody): CommonResponse<String>

    //日历跳转的时间列表
    @POST("/admin-api/grid-task/get-breakdown-time-list")
    suspend fun timeList(@Body requestBody: RequestBody): CommonResponse<List<String>>


    //获取综合评价
    @POST("/app-api/overall-evaluation/list")
    suspend fun getComprehensiveList(@Body requestBody: RequestBody): CommonResponse<ArrayList<ComprehensiveItem>>

    //评价修改
    @POST("/app-api/overall-evaluation/give-score")
    suspend fun evaluateModify(@Body requestBody: RequestBody): CommonResponse<String>

    //评价查询中的网格列表
    @GET("/app-api/overall-evaluation/get-grid-list/{operatorId}")
    suspend fun queryAllGrid(@Path("operatorId") id: String): CommonResponse<List<GridInfo>>

    //评价详情
    @POST("/app-api/overall-evaluation/detail")
    suspend fun getEvaluateDetail(@Body requestBody: RequestBody): Response<List<EvaluateDetailModel>>

    //通用搜索
    @POST("/app-api/grid/search-list")
    suspend fun search(@Body requestBody: RequestBody): Response<SearchData>


    //批量评分
    @POST("/app-api/grid/batch-give-star")
    suspend fun giveStar(@Body requestBody: RequestBody): CommonResponse<String>

    //事件详情
    @GET("/app-api/grid/{id}/{gridType}")
    fun getEventDetail(@Path("id") id: String, @Path("gridType") gridType: String): Observable<Response<EventDetailData.DataBean>>

    //上报任务
    @POST("/app-api/grid/task-save")
    suspend fun uploadTask(@Body requestBody: RequestBody): CommonResponse<String>

    //网格协同-随手记-任务详情
    @GET("/app-api/grid/task/{id}")
    suspend fun requestTaskDetail(@Path("id") id: String): CommonResponse<TaskDetailModel>

    //网格协同-单一工单详情
    @GET("/app-api/grid/{id}/{gridType}")
    fun getTaskDetail(@Path("id") id: String, @Path("gridType") gridType: String): Observable<Response<NewTaskDetailData.DataBean>>

    //新的工单详情
    @GET("/app-api/grid/{id}/{gridType}")
    fun getCoordinationDetail(@Path("id") id: String, @Path("gridType") gridType: String): Observable<Response<NewCoordinationDetailData.DataBean>>

    //演变图列表
    @POST("/app-api/statistical-analysis/evolution-analysis")
    suspend fun getEvolutionList(@Body requestBody: RequestBody): CommonResponse<EvolutionList>
}
