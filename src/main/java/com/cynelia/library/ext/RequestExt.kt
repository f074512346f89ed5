/*
 * Runs a suspending call returning a CommonResponse and routes the outcome to callbacks: request
 * launches it in viewModelScope, while requestSuspend runs in the caller's coroutine so several
 * calls run in order. The loading dialog, its dismissal and an expired session are signalled by
 * posting to the ViewModel's uiChange live data.
 */
package com.cynelia.library.ext

import androidx.lifecycle.viewModelScope
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.network.AppException
import com.cynelia.library.network.CommonResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在ViewModel中发起请求：成功（code==200）回调success，失败回调error，登录过期通知界面退出登录
 * @param isShowDialog 请求时是否显示加载框
 */
fun <T> BaseViewModel.request(
    block: suspend () -> CommonResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    requestSuspend(block, success, error, isShowDialog, loadingMessage)
}

/**
 * 在协程中顺序发起请求，回调同 [request]
 */
suspend fun <T> BaseViewModel.requestSuspend(
    block: suspend () -> CommonResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
) {
    if (isShowDialog) uiChange.showDialog.postValue(loadingMessage)
    // Any throwable from block is passed to error as an AppException, wrapped if needed so its
    // type picks the message, after the dialog is closed.
    val response = try {
        block()
    } catch (e: Throwable) {
        if (isShowDialog) uiChange.dismissDialog.postValue(null)
        error(e as? AppException ?: AppException(e))
        return
    }
    if (isShowDialog) uiChange.dismissDialog.postValue(null)
    // A returned response is judged by its code: 200 passes data to success, 401 also posts
    // sessionTimeout before error, and any other code goes to error with the server message or an
    // empty one.
    when (response.code) {
        CommonResponse.SUCCESS_CODE -> success(response.data)
        CommonResponse.SESSION_TIMEOUT_CODE -> {
            uiChange.sessionTimeout.postValue(null)
            error(AppException(response.code, response.message ?: ""))
        }
        else -> error(AppException(response.code, response.message ?: ""))
    }
}
