package com.cynelia.gsp.ui.equipment

import com.cynelia.gsp.ui.equipment.model.UAVCommonModel
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileRequest
import com.cynelia.gsp.ui.equipment.model.request.GetHandDeviceDataListRequest
import com.cynelia.gsp.ui.equipment.model.request.GetHandDeviceListRequest
import com.cynelia.gsp.ui.equipment.model.request.GetUAVListDataRequest
import com.cynelia.gsp.ui.equipment.model.request.GetUAVMonitorInfoListDataRequest
import com.cynelia.gsp.ui.equipment.model.request.GetUAVTaskListDataRequest
import com.cynelia.gsp.ui.equipment.model.request.SaveHandDeviceDataRequest
import com.cynelia.gsp.ui.equipment.model.request.SaveHandDeviceRequest
import com.cynelia.gsp.ui.equipment.model.request.SaveUAVRequest
import com.cynelia.gsp.ui.equipment.model.request.UpdateHandDeviceDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetAllHandDeviceListResponse
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataDetailResponse
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataListResponse
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.GetOperatorListResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVDetailResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVMonitorInfoListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskFileResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskListDataResponse
import com.cynelia.library.network.CommonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 设备管理（无人机、手持设备）接口
 */
interface EquipmentManagerAPI {

    /** 无人机列表（分页，可按关键字搜索）: POST /app-api/equipment-manager/uav/list */
    @POST("/app-api/equipment-manager/uav/list")
    suspend fun getUAVListData(@Body request: GetUAVListDataRequest): CommonResponse<GetUAVListDataResponse>

    /** 无人机详情: GET /app-api/equipment-manager/uav/detail/{id} */
    @GET("/app-api/equipment-manager/uav/detail/{id}")
    suspend fun getUAVDetailData(@Path("id") id: String): CommonResponse<GetUAVDetailResponse>

    /** 新增（id为空）或修改无人机: POST /app-api/equipment-manager/uav/save */
    @POST("/app-api/equipment-manager/uav/save")
    suspend fun saveUAVData(@Body request: SaveUAVRequest): CommonResponse<Any>

    /** 全部无人机名称（text 名称，value 平台编号）: GET /app-api/equipment-manager/uav/name-list */
    @GET("/app-api/equipment-manager/uav/name-list")
    suspend fun getAllUAVNameList(): CommonResponse<List<UAVCommonModel>>

    /** 无人机任务列表（分页）: POST /app-api/equipment-manager/uav/task/list */
    @POST("/app-api/equipment-manager/uav/task/list")
    suspend fun getUAVTaskListData(@Body request: GetUAVTaskListDataRequest): CommonResponse<GetUAVTaskListDataResponse>

    /** 无人机全部任务的开始时间（text 开始时间，value 任务id）: GET /app-api/equipment-manager/uav/task/start-time-list/{serialNumber} */
    @GET("/app-api/equipment-manager/uav/task/start-time-list/{serialNumber}")
    suspend fun getAllUAVTaskStartTimeList(@Path("serialNumber") serialNumber: String): CommonResponse<List<UAVCommonModel>>

    /** 无人机任务的监测信息（分页）: POST /app-api/equipment-manager/uav/task/monitor-list */
    @POST("/app-api/equipment-manager/uav/task/monitor-list")
    suspend fun getUAVMonitorInfoListData(@Body request: GetUAVMonitorInfoListDataRequest): CommonResponse<GetUAVMonitorInfoListDataResponse>

    /** 无人机任务的照片和视频: GET /app-api/equipment-manager/uav/task/file-list/{id} */
    @GET("/app-api/equipment-manager/uav/task/file-list/{id}")
    suspend fun getUAVFileListData(@Path("id") id: String): CommonResponse<GetUAVTaskFileResponse>

    /** 保存无人机任务的照片和视频: POST /app-api/equipment-manager/uav/task/file-save */
    @POST("/app-api/equipment-manager/uav/task/file-save")
    suspend fun addUAVFileData(@Body request: AddUAVFileRequest): CommonResponse<Any>

    /** 可选的操作人: GET /app-api/equipment-manager/operator/list */
    @GET("/app-api/equipment-manager/operator/list")
    suspend fun getOperatorListData(): CommonResponse<List<GetOperatorListResponse>>

    /** 手持设备列表（分页，可按关键字搜索）: POST /app-api/equipment-manager/hand-device/list */
    @POST("/app-api/equipment-manager/hand-device/list")
    suspend fun getHandDeviceListData(@Body request: GetHandDeviceListRequest): CommonResponse<GetHandDeviceListDataResponse>

    /** 新增手持设备: POST /app-api/equipment-manager/hand-device/save */
    @POST("/app-api/equipment-manager/hand-device/save")
    suspend fun saveHandDevice(@Body request: SaveHandDeviceRequest): CommonResponse<Any>

    /** 全部手持设备: GET /app-api/equipment-manager/hand-device/all-list */
    @GET("/app-api/equipment-manager/hand-device/all-list")
    suspend fun getAllHandDeviceList(): CommonResponse<List<GetAllHandDeviceListResponse>>

    /** 手持设备的监测数据（分页）: POST /app-api/equipment-manager/hand-device/data/list */
    @POST("/app-api/equipment-manager/hand-device/data/list")
    suspend fun getHandDeviceDataList(@Body request: GetHandDeviceDataListRequest): CommonResponse<GetHandDeviceDataListResponse>

    /** 手持设备监测数据详情: GET /app-api/equipment-manager/hand-device/data/detail/{id} */
    @GET("/app-api/equipment-manager/hand-device/data/detail/{id}")
    suspend fun getHandDeviceDataDetail(@Path("id") id: String): CommonResponse<GetHandDeviceDataDetailResponse>

    /** 录入手持设备监测数据: POST /app-api/equipment-manager/hand-device/data/save */
    @POST("/app-api/equipment-manager/hand-device/data/save")
    suspend fun saveHandDeviceData(@Body request: SaveHandDeviceDataRequest): CommonResponse<Any>

    /** 修改手持设备监测数据: POST /app-api/equipment-manager/hand-device/data/update */
    @POST("/app-api/equipment-manager/hand-device/data/update")
    suspend fun updateHandDeviceData(@Body request: UpdateHandDeviceDataRequest): CommonResponse<Any>
}
