/*
 * Retrofit interface for the fence-warning monitor screens. A POST with a map body fetches the
 * list, and a GET fetches one warning's detail. Both replies are wrapped in Response and returned
 * as RxJava Observables.
 */
package com.cynelia.gsp.network.api;

import com.cynelia.gsp.data.MonitorDetailData;
import com.cynelia.gsp.data.MonitorListData;
import com.cynelia.gsp.network.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 获取监控预警列表信息的API
 */
public interface MonitorApi {


    /**
     * 获取监控信息列表信息
     */
    @POST("/app-api/electronic-fence-warn/list")
    Observable<Response<MonitorListData.DataBean>> getMonitorDatas(@Body Map<String, Object> map);


    /**
     * Fetches one warning's detail; the id string fills the {id} segment of the URL path.
     */
    @GET("/app-api/electronic-fence-warn/detail/{id}")
    Observable<Response<MonitorDetailData.DataBean>> getMonitorDetailDatas(@Path("id") String id);


}
