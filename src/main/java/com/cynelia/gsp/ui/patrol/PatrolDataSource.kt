/*
 * Remote data source for patrols. Each suspend method passes its call straight to PatrolAPI and
 * returns the result unchanged. The save and record-list calls first pack their separate arguments
 * into request objects, and the other calls pass their ids or URL as they are. This class does no
 * caching and no error handling, so any exception thrown by the API call reaches the caller.
 */
package com.cynelia.gsp.ui.patrol

import com.cynelia.gsp.ui.patrol.model.request.GetPatrolRecordListRequest
import com.cynelia.gsp.ui.patrol.model.request.SavePatrolDataRequestNew
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRecordListResponse
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.library.base.repository.IRemoteDataSource
import com.cynelia.library.network.CommonResponse
import okhttp3.ResponseBody

class PatrolDataSource(private val patrolAPI: PatrolAPI) : IRemoteDataSource {

    /**
     * 获取可关联的任务
     */
    suspend fun getRelateTasks(userId: Long): CommonResponse<List<GetPatrolRelateTaskResponse>> {
        return patrolAPI.getRelateTasks(userId)
    }

    /**
     * 保存巡查数据（开始巡查时isStart为true）
     */
    suspend fun savePatrolData(
        patrolId: Long,
        userId: Long,
        isStart: Boolean,
        distance: Double,
        taskIds: List<String>,
        trajectoryUrl: String,
        stagnationPoints: List<StagnationPointNew>
    ): CommonResponse<SavePatrolResponse> {
        // Arguments are passed to SavePatrolDataRequestNew positionally, in the order declared
        // here, so a change to the constructor's order must be matched here.
        return patrolAPI.savePatrolData(
            SavePatrolDataRequestNew(patrolId, userId, isStart, distance, taskIds, trajectoryUrl, stagnationPoints)
        )
    }

    /**
     * 删除巡查
     */
    suspend fun deletePatrolData(patrolId: String): CommonResponse<Any> {
        return patrolAPI.deletePatrolData(patrolId)
    }

    /**
     * 巡查记录列表
     */
    suspend fun getPatrolRecordList(page: Int, userId: Long, limit: Int, timeType: String?): CommonResponse<GetPatrolRecordListResponse> {
        // timeType is nullable and is passed unchanged inside the request; page and limit are not
        // checked here.
        return patrolAPI.getPatrolRecordList(GetPatrolRecordListRequest(page, userId, limit, timeType))
    }

    /**
     * 巡查详情
     */
    suspend fun getPatrolDetail(patrolId: String): CommonResponse<SavePatrolResponse> {
        return patrolAPI.getPatrolDetail(patrolId)
    }

    /**
     * 下载文件
     */
    suspend fun downLoadSingleFile(url: String): ResponseBody {
        // Returns the raw OkHttp ResponseBody; the caller reads the stream and must close it.
        return patrolAPI.downLoadSingleFile(url)
    }
}
