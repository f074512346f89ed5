/*
 * Sends a Search, converted to JSON and wrapped as a request body, to the coordination API's
 * search call, and returns that response after passing it through processApiResponse.
 */
package com.cynelia.gsp.ui.coordination.search

import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.processApiResponse
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.base.Results
import com.cynelia.library.base.repository.IRemoteDataSource

class RemoteSearchDataSource(
    private val api: CoordinationAPI
) : IRemoteDataSource {
    suspend fun search(
        search: Search
    ): Results<SearchData> {
        return processApiResponse(api.search(RequestBodyBuilder.build(search.toJson())))
    }
}
