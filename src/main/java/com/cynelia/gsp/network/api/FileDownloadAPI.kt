/*
 * Downloads a file from a full URL given at call time and returns it as a raw ResponseBody; the
 * @Url parameter bypasses the base URL.
 */
package com.cynelia.gsp.network.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadAPI {

    @Streaming
    @GET
    fun downloadSingleFile(@Url url: String): Observable<ResponseBody>

}
