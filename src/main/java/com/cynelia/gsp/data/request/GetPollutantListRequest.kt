/*
 * Puts the four fields into a JSON object and wraps the resulting text as a request body through
 * RequestBodyBuilder.
 */
package com.cynelia.gsp.data.request

import com.cynelia.gsp.network.RequestBodyBuilder
import com.alibaba.fastjson.JSONObject

import okhttp3.RequestBody

/**
 * @描述 污染源列表请求
 */
data class GetPollutantListRequest(
    var type: String,//类型
    var page: Int,//页码
    var limit: Int,//每页展示条数
    var belongArea: String//所属区域
){
    /**
     * Reads the fields at call time, so changes made to these vars before the call are included.
     */
    fun getParams(): RequestBody{
        val params = JSONObject()
        params["type"] = type
        // page and limit go in as strings, so page 2 is sent as "2", not as a JSON number.
        params["page"] = page.toString()
        params["limit"] = limit.toString()
        params["belongArea"] = belongArea
        return RequestBodyBuilder.build(params.toString())
    }
}
