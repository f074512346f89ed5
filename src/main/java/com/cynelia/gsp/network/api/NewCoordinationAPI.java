/*
 * Retrofit interface for the dispatch and 12345 work-order screens: listing orders, reading
 * handling-record details, reporting, withdrawing or invalidating, handling and auditing events,
 * and fetching the status, type and time-filter option lists. Most calls post a free-form map as
 * the JSON body, so the keys each endpoint needs are chosen by the callers. Some replies are
 * unwrapped through Response, while others, such as the TipsData results of the event actions, are
 * declared as the whole reply body type.
 */
package com.cynelia.gsp.network.api;

import com.cynelia.gsp.data.DetailDialogData;
import com.cynelia.gsp.data.FilterTypeData;
import com.cynelia.gsp.data.NewCoordination;
import com.cynelia.gsp.data.TimeListData;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.network.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 调度与12345所使用的接口
 */
public interface NewCoordinationAPI {


    /**
     * 获取调度与12345列表
     *
     * @param map
     * @return
     */
    @POST("/app-api/grid/list")
    Observable<Response<NewCoordination.DataBean>> getCoordinationList(@Body Map<String, Object> map);


    /**
     * Calls the same list endpoint as getCoordinationList but declares the reply as
     * NewCoordination rather than Response<NewCoordination.DataBean>, so the converter parses the
     * whole body into that type.
     */
    @POST("/app-api/grid/list")
    Observable<NewCoordination> getCoordinationList2(@Body Map<String, Object> map);
    /**
     * 点击详情按钮获取 居民姓名，反映问题，手机号等
     */
    @POST("/app-api/grid/get-handling-records-detail")
    Observable<Response<ArrayList<DetailDialogData.DataBean>>> clickNumberToDetail(@Body Map<String, Object> map);

    /**
     * 获取事件发生时间列表
     *
     * @param map
     * @return
     */
    @POST("/admin-api/grid-task/get-breakdown-time-list")
    Observable<TimeListData> timeList(@Body Map<String, Object> map);

    /**
     * 上报事件提交
     *
     * @param map
     * @return
     */
    @POST("/app-api/grid/task-save")
    Observable<TipsData> submitEvent(@Body Map<String, Object> map);

    /**
     * 撤回 or 无效事件
     *
     * @param map
     * @return
     */
    @POST("/app-api/grid/update")
    Observable<TipsData> cheHuiAndwuXiao(@Body Map<String, Object> map);

    /**
     * 办理事件
     *
     * @param map
     * @return
     */
    @POST("/app-api/grid/handle")
    Observable<TipsData> handleEvent(@Body Map<String, Object> map);


    /**
     * 审核事件
     *
     * @param map
     * @return
     */
    @POST("/app-api/grid/audit")
    Observable<TipsData> shenHeEvent(@Body Map<String, Object> map);


    /**
     * 获取工单状态列表
     *
     * @return
     */
    @GET("/app-api/grid/get-status-list")
    Observable<Response<ArrayList<FilterTypeData.DataBean>>> getStatusList();


    /**
     * 获取事件类型列表
     * @return
     */
    @GET("/app-api/grid/get-type-list")
    Observable<Response<ArrayList<FilterTypeData.DataBean>>> getTypeList();


    /**
     * 按枚举名获取时间筛选枚举列表
     * @return
     */
    @POST("/admin-api/enum/{enumName}")
    Observable<Response<ArrayList<FilterTypeData.DataBean>>> getAppGridTimeSearchEnumList(@Path("enumName") String enumName);



}
