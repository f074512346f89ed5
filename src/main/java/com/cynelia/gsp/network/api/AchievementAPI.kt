/*
 * Declares a Retrofit interface whose suspend call posts a request body and returns performance
 * data wrapped in CommonResponse.
 */
package com.cynelia.gsp.network.api

import com.cynelia.gsp.data.AchievementData
import com.cynelia.library.network.CommonResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AchievementAPI {

    /**
     * 获取绩效数据
     */
    @POST("/app-api/performance/detail")
    suspend fun getAchievement(@Body requestBody: RequestBody): CommonResponse<AchievementData>
}
