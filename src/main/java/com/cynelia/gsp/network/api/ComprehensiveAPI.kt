/*
 * Declares Retrofit endpoints for comprehensive evaluation that list items, submit a score and
 * fetch grids for an operator, each returning an RxJava Observable of a Response wrapper.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.data.Grid
import com.cynelia.gsp.network.Response
import com.google.gson.JsonNull
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.ArrayList

interface ComprehensiveAPI {

    /**
     * 获取 综合评价 列表
     */
    @POST("/app-api/overall-evaluation/list")
    fun getList(@Body requestBody: RequestBody): Observable<Response<ArrayList<ComprehensiveItem>>>

    /**
     * 评价
     */
    @POST("/app-api/overall-evaluation/give-score")
    fun evaluate(@Body requestBody: RequestBody): Observable<Response<JsonNull>>

    /**
     * The operatorId value fills the URL path segment, and the response holds a list of grid
     * items.
     */
    @GET("/app-api/overall-evaluation/get-grid-list/{operatorId}")
    fun getGirds(@Path("operatorId") operatorId: String): Observable<Response<ArrayList<Grid.GridItem>>>

}
