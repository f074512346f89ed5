/*
 * Declares the RxJava endpoints for managing pollution sources and monitoring equipment, plus the
 * lookup lists their forms need: areas, attachment catalogues, operators, departments, grids, and
 * equipment types and models. Reads return this module's Response around a typed model. Writes
 * such as add, update, status changes and deletes return BaseResponse. Every body is a RequestBody
 * that the caller builds, so the request field names are not fixed here.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.response.DataDetailResponse
import com.cynelia.gsp.data.response.GetAreaResponse
import com.cynelia.gsp.data.response.GetDataDetailResponse
import com.cynelia.gsp.data.response.GetEquipmentDetailResponse
import com.cynelia.gsp.data.response.GetEquipmentListResponse
import com.cynelia.gsp.data.response.GetEquipmentTypeResponse
import com.cynelia.gsp.data.response.GetGridResponse
import com.cynelia.gsp.data.response.GetOperatePeopleResponse
import com.cynelia.gsp.data.response.GetPollutantListResponse
import com.cynelia.gsp.data.response.GetUnitListResponse
import com.cynelia.gsp.data.response.PollutantDetailResponse
import com.cynelia.gsp.network.BaseResponse
import com.cynelia.gsp.network.Response

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ManagerAPI {
    /**
     * Decodes the pollution-source list into a single GetPollutantListResponse object, unlike the
     * lookups below, which decode into an ArrayList.
     */
    @POST("/app-api/pollution-source/list")
    fun getPollutionList(@Body params: RequestBody) : Observable<Response<GetPollutantListResponse>>

    /**
     * The id is percent-encoded into a single path segment.
     */
    @GET("/app-api/pollution-source/{id}")
    fun getPollutionDetail(@Path("id") id: String): Observable<Response<PollutantDetailResponse>>

    @POST("/app-api/pollution-source/add")
    fun addPollutant(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/app-api/pollution-source/update")
    fun updatePollutant(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/admin-api/station-info/get-system-area")
    fun getArea(@Body params: RequestBody): Observable<Response<ArrayList<GetAreaResponse>>>

    @POST("/admin-api/pollution-source-attachment-catalogue/list")
    fun getAttachmentTypeList(@Body params: RequestBody): Observable<Response<ArrayList<String>>>

    @POST("/admin-api/pollution-source-attachment-catalogue/add")
    fun addAttachmentType(@Body params: RequestBody): Observable<BaseResponse>

    @GET("/admin-api/operator/menu")
    fun getOperatePeopleList(): Observable<Response<ArrayList<GetOperatePeopleResponse>>>

    /**
     * The status change has its own endpoint, separate from updatePollutant.
     */
    @POST("/app-api/pollution-source/update-status")
    fun changePollutantStatus(@Body params: RequestBody): Observable<BaseResponse>

    @GET("/admin-api/operator-department/cascade-menu")
    fun getUnitList(): Observable<Response<ArrayList<GetUnitListResponse>>>

    /**
     * Uses the same admin path as ExpendAPI.getGrid, but decodes the reply here into
     * GetGridResponse.
     */
    @POST("/admin-api/grid-common/get-grid-center-tree")
    fun getGridList(@Body params: RequestBody): Observable<Response<ArrayList<GetGridResponse>>>

    //  ---------设备  ---------
    @POST("/app-api/equipment/list")
    fun getEquipmentList(@Body params: RequestBody): Observable<Response<GetEquipmentListResponse>>

    /**
     * A POST with no body parameter.
     */
    @POST("/app-api/equipment/source")
    fun getEquipmentTypeList(): Observable<Response<ArrayList<GetEquipmentTypeResponse>>>

    /**
     * Enable and disable are separate routes, and neither returns anything beyond BaseResponse.
     */
    @POST("/app-api/equipment/enabled")
    fun enableEquipmentStatus(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/app-api/equipment/disabled")
    fun disableEquipmentStatus(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/app-api/equipment/detail")
    fun getEquipmentDetail(@Body params: RequestBody): Observable<Response<GetEquipmentDetailResponse>>

    /**
     * getDataDetailList and getDataDetailSingle hit different routes and decode into different
     * models: GetDataDetailResponse and DataDetailResponse.
     */
    @POST("/app-api/equipment/data")
    fun getDataDetailList(@Body params: RequestBody): Observable<Response<GetDataDetailResponse>>

    @POST("/app-api/equipment/data-detail")
    fun getDataDetailSingle(@Body params: RequestBody): Observable<Response<DataDetailResponse>>

    /**
     * Readings are added, updated and deleted through input-data, update-data and data-delete, and
     * all three return BaseResponse.
     */
    @POST("/app-api/equipment/input-data")
    fun addEquipmentData(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/app-api/equipment/save")
    fun addNewEquipment(@Body params: RequestBody): Observable<BaseResponse>

    /**
     * Equipment models come back as plain strings.
     */
    @GET("/app-api/equipment/model-menu")
    fun getEquipmentModel(): Observable<Response<ArrayList<String>>>

    @POST("/app-api/equipment/data-delete")
    fun deleteEquipmentData(@Body params: RequestBody): Observable<BaseResponse>

    @POST("/app-api/equipment/update-data")
    fun updateEquipmentData(@Body params: RequestBody): Observable<BaseResponse>
}
