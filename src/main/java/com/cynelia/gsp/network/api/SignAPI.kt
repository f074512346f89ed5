/*
 * Declares the attendance endpoints: sign-in records and saving a sign-in as coroutine calls, and
 * the electronic fence and sign-in status as RxJava calls.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.SignList
import com.cynelia.gsp.network.Response
import com.cynelia.library.network.CommonResponse
import com.google.gson.JsonArray

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SignAPI {
    @POST("/app-api/attendance/list")
    suspend fun signList(@Body requestBody: RequestBody): CommonResponse<SignList>


    /**
     *@description	  :	签到
     */
    @POST("/app-api/attendance/save")
    suspend fun sign(@Body requestBody: RequestBody): CommonResponse<String>


    /**
     * The fence comes back as a raw Gson JsonArray, so the caller parses its shape; no model class
     * does.
     */
    @GET("/app-api/attendance/get-electronicFence/{operatorId}")
    fun getFence(@Path("operatorId") operatorId: String): Observable<Response<JsonArray>>


    /**
     *@description	  :	签到状态
     */
    @POST("/app-api/attendance/get-status")
    fun getSignStatus(@Body requestBody: RequestBody): Observable<Response<String>>
}
