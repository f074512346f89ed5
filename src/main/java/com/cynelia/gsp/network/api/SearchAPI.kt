/*
 * Declares the RxJava patrol endpoints: listing patrol records, saving one, and listing the tasks
 * linked to a user.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.network.Response
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRecordListResponse
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SearchAPI {

    @POST("/app-api/patrol/list")
    fun getSearchRecordList(@Body params: RequestBody): Observable<Response<GetPatrolRecordListResponse>>

    @POST("/app-api/patrol/save")
    fun saveSearchData(@Body params: RequestBody): Observable<Response<String>>

    /**
     * Unlike the other two methods, this one takes no body. The user id goes in as a
     * percent-encoded path segment, and the reply is a List rather than an ArrayList.
     */
    @GET("/app-api/patrol/get-task-list/{userId}")
    fun getRelateTasks (@Path("userId") userId: String): Observable<Response<List<GetPatrolRelateTaskResponse>>>
}
