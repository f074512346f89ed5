package com.cynelia.gsp.network.api;

import com.cynelia.gsp.data.Grid;
import com.cynelia.gsp.data.NewGridData;
import com.cynelia.gsp.network.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用来上传图片等文件的api
 */
public interface FileUploadAPI {

    /**
     * 上传单个文件
     */
    @Multipart
    @POST("/admin-api/file/upload")
    Observable<Response<String>> uploadSingleFile(@Query("path") String type, @Part MultipartBody.Part file);


    /**
     * 获取网格树
     */
    @POST("/admin-api/grid-common/get-grid-center-tree")
    Observable<Response<ArrayList<Grid.GridTree>>> getGrids(@Body Map<String,Object> map);


    /**
     * 获取新版本网格树
     * @param map
     * @return
     */
    @POST("/admin-api/grid-common/get-grid-center-tree")
    Observable<Response<ArrayList<NewGridData.DataBean>>> getGrids2(@Body Map<String,Object> map);

    /**
     * 获取网格人员
     */
    @POST("/admin-api/grid-common/personnel")
    Observable<Response<ArrayList<Grid.GridPerson>>> getGridPerson(@Body Map<String,Object> map);

    /**
     * 获取图片
     */
    @POST("/admin-api/file/download/outputStream")
    Observable<okhttp3.ResponseBody> getPic(@Body Map<String,Object> map);


    /**
     * 通过网格编号获取网格详情信息
     */
    @GET("/app-api/my-grid/get-grid-detail/{gridCode}")
    Observable<Response<ArrayList<Grid.GridPerson>>> getGridPerson2(@Path("gridCode") String gridCode);








}
