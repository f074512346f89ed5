/*
 * Declares two RxJava endpoints: the my-grid list, fetched with no parameters, and one grid's
 * detail, selected by a JSON body that the caller builds.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.GridData
import com.cynelia.gsp.data.Grids
import com.cynelia.gsp.network.Response

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface GridAPI {

    /**
     *@description	  :	获取网格列表
     */
    @GET("/app-api/my-grid/get-grid-list")
    fun getMyGridList(): Observable<Response<ArrayList<Grids>>>


    /**
     *@description	  :	获取网格详情
     */
    @POST("/app-api/my-grid/get-grid-detail")
    fun getMyGridDetail(@Body body: RequestBody): Observable<Response<GridData>>
}
