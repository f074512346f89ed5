/*
 * RxJava transformers that turn server replies into either their payload or an ApiException, so
 * subscribers handle one error type.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * RxJava请求结果处理：code为200时继续，否则以ApiException结束
 */
object ResponseTransformer {

    /**
     * Only this code counts as success; any other, e.g. 401, becomes ApiException(401, message).
     */
    private const val SUCCESS_CODE = 200

    /**
     * 取出返回的data
     */
    @JvmStatic
    fun <T> handleResult(): ObservableTransformer<Response<T>, T> = ObservableTransformer { upstream ->
        upstream.onErrorResumeNext(::networkError).flatMap { response ->
            if (response.code == SUCCESS_CODE) Observable.just(response.data)
            else Observable.error(ApiException(response.code, response.message))
        }
    }

    /**
     * 返回整个结果
     */
    @JvmStatic
    fun <T : BaseResponse> handleResult2(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.onErrorResumeNext(::networkError).flatMap { response ->
            if (response.code == SUCCESS_CODE) Observable.just(response)
            else Observable.error(ApiException(response.code, response.message ?: ""))
        }
    }

    /**
     * Transport failures become ApiException(-1, ...) with the original error as cause, while an
     * ApiException already thrown upstream passes through unchanged.
     */
    private fun <T> networkError(e: Throwable): Observable<T> =
        Observable.error(e as? ApiException ?: ApiException(-1, "网络连接失败，请检查网络", e))
}
