/*
 * Declares Retrofit calls for patrol work: related tasks per user, saving, deleting, listing,
 * detail and track-file download. Every call except the download is a suspend function returning a
 * CommonResponse wrapper.
 */
package com.cynelia.gsp.ui.patrol

import com.cynelia.gsp.ui.patrol.model.request.GetPatrolRecordListRequest
import com.cynelia.gsp.ui.patrol.model.request.SavePatrolDataRequestNew
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRecordListResponse
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.library.network.CommonResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface PatrolAPI {

    //巡查可关联的任务
    @GET("/app-api/patrol/get-task-list/{userId}")
    suspend fun getRelateTasks(@Path("userId") userId: Long): CommonResponse<List<GetPatrolRelateTaskResponse>>

    //开始巡查 / 结束巡查时保存巡查数据
    @POST("/app-api/patrol/save")
    suspend fun savePatrolData(@Body request: SavePatrolDataRequestNew): CommonResponse<SavePatrolResponse>

    //删除巡查
    @POST("/app-api/patrol/delete/{id}")
    suspend fun deletePatrolData(@Path("id") patrolId: String): CommonResponse<Any>

    //巡查记录列表
    @POST("/app-api/patrol/list")
    suspend fun getPatrolRecordList(@Body request: GetPatrolRecordListRequest): CommonResponse<GetPatrolRecordListResponse>

    //巡查详情
    @GET("/app-api/patrol/detail/{id}")
    suspend fun getPatrolDetail(@Path("id") patrolId: String): CommonResponse<SavePatrolResponse>

    //下载轨迹文件
    @Streaming
    @GET
    suspend fun downLoadSingleFile(@Url url: String): ResponseBody
}
