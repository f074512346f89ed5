/*
 * Declares two RxJava endpoints that post a JSON body built by the caller and return either the
 * grid personnel or the grid center tree.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.Grid
import com.cynelia.gsp.network.Response

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ManagerAPI.getGridList also declares get-grid-center-tree, but it decodes the same reply into
 * GetGridResponse instead of Grid.GridTree.
 */
interface ExpendAPI {
    /**
     *@description	  :	获取网格人员
     */
    @POST("/admin-api/grid-common/personnel")
    fun getGridPerson(@Body requestBody: RequestBody): Observable<Response<ArrayList<Grid.GridPerson>>>

    /**
     *@description	  :	获取网格分部
     */
    @POST("/admin-api/grid-common/get-grid-center-tree")
    fun getGrid(@Body requestBody: RequestBody): Observable<Response<ArrayList<Grid.GridTree>>>
}
