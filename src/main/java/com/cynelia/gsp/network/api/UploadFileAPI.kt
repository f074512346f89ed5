/*
 * Uploads one file as a multipart POST, with the target path sent as a query parameter.
 */
package com.cynelia.gsp.network.api

import com.cynelia.library.network.CommonResponse

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UploadFileAPI {
    @Multipart
    @POST("/admin-api/file/upload")
    suspend fun uploadSingleFile(@Query("path") path: String, @Part file: MultipartBody.Part) :CommonResponse<String>

}
