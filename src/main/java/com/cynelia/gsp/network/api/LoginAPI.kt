/*
 * Declares the Retrofit endpoints for signing in and for account upkeep. These cover login,
 * loading the current operator and the city config, the push switch and location updates, the
 * permission check, logout, and the password endpoints for the SMS code, the code check and the
 * forgotten or updated password. Coroutine methods return CommonResponse directly. The RxJava
 * methods return this module's Response, BaseResponse, or TipsData with no wrapper. Where the data
 * part is typed as Gson's JsonNull, no payload model is bound to it.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.LoginData
import com.cynelia.gsp.data.TipsData
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.network.BaseResponse
import com.cynelia.gsp.network.Response
import com.cynelia.gsp.ui.login.model.ConfigResponse
import com.cynelia.gsp.ui.login.model.LoginResponse
import com.cynelia.library.network.CommonResponse
import com.google.gson.JsonNull

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * requestInfo is overloaded. The no-argument form POSTs to /admin-api/current-opeartor, and the
 * other form GETs /app-api/operator/detail/{id}. Both decode into LoginData, so a caller picks one
 * by whether it passes an id.
 */
interface LoginAPI {
    /**
     *@description	  :	获取微站事项类型列表
     */

    @POST("/app-api/home/micro-type-list")
    suspend fun getMicroStationTypeList(): CommonResponse<List<MicroStationTypeModel>>

    /**
     *@description	  :	新的登录接口
     */
    @POST("/admin-api/login")
    suspend fun httpLogin(@Body requestBody: RequestBody): CommonResponse<LoginResponse>


    /**
     *@description	  :	登陆请求用户信息
     */
    @POST("/admin-api/current-opeartor")
    suspend fun requestInfo(): CommonResponse<LoginData>

    /**
     *@description	  :	用户权限
     */
    @GET("/app-api/grid/is-task-btnStatus")
    fun requestUserPermission(): Observable<TipsData>


    /**
     * @description	  :	登出  Logout
     * */
    @POST("/admin-api/logout")
    fun logout(@Body requestBody: RequestBody): Observable<Response<JsonNull>>


    /**
     *@description	  :	登陆请求用户信息
     */
    @GET("/app-api/operator/detail/{id}")
    suspend fun requestInfo(@Path("id") id: String): CommonResponse<LoginData>


    /**
     *@description	  :	切换消息推送开关
     */
    @POST("/app-api/operator/update-msg-push-switch")
    suspend fun pushOnOff(@Body requestBody: RequestBody): CommonResponse<String>

    /**
     * Returns BaseResponse itself rather than a Response wrapper, so the reply has no typed data
     * part.
     */
    @POST("/app-api/operator/update-location")
    fun updateUserLocation(@Body requestBody: RequestBody): Observable<BaseResponse>


    /**
     *@description	  :	获取城市配置信息
     */
    @GET("/app-api/current-city")
    suspend fun requestConfig(): CommonResponse<ConfigResponse>


    @POST("/app-api/operator/check-code")
    fun checkCode(@Body requestBody: RequestBody): Observable<Response<String>>


    /**
     *@description	  :	forgetPwd
     */
    @POST("/admin-api/operator/forget-password")
    fun forgetPwd(@Body requestBody: RequestBody): Observable<Response<JsonNull>>

    /**
     *@description	  :	发短信
     */
    @GET("/app-api/operator/forget-password-code/{phone}")
    fun sendMsg(@Path("phone") phone: String): Observable<Response<JsonNull>>

    /**
     *@description	  :	重置密码
     */
    @POST("/admin-api/operator/update-password")
    fun modifyPwd(@Body requestBody: RequestBody): Observable<Response<JsonNull>>
}
