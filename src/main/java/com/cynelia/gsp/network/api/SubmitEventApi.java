package com.cynelia.gsp.network.api;

import com.cynelia.gsp.data.TipsData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 此处api专门用于上报事件上传事件
 */
public interface SubmitEventApi {

    /**
     * 上传事件
     * @param map
     * @return
     */
    @POST("/app-api/grid/event/save")
    Observable<TipsData> submit(@Body  Map<String,Object> map);

}
