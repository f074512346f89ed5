/*
 * Fetches one record's evaluation detail from the coordination API. It puts the transmission's id,
 * type and scorer into a JSON object under recordId, type and scorer, and sends that as the
 * request body. The response is turned into a Results by processApiResponse. The transmission's
 * name is not sent.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.processApiResponse
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.library.base.Results
import com.cynelia.library.base.repository.IRemoteDataSource
import com.alibaba.fastjson.JSONObject

@Suppress("GraphQLUnresolvedReference")
class RemoteEvaluateDetailDataSource(private val api: CoordinationAPI) : IRemoteDataSource {
    suspend fun getDetailRemote(data: Transmission): Results<List<EvaluateDetailModel>> {
        val json = JSONObject()
        json.put("recordId", data.id)
        json.put("type", data.type)
        json.put("scorer", data.scorer)
        val query = json.toString()
        val result = api.getEvaluateDetail(RequestBodyBuilder.build(query))
        return processApiResponse(result)
    }

}
