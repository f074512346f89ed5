/*
 * Failure callback of a handleTaskOrEvent closure: it does not read the AppException. It posts a
 * copy of the current status marked failed, with no refresh, and throws if the LiveData holds no
 * value.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.library.network.AppException

internal class BtnActionViewModelHandleTaskOrEventClosure1x3(
    private val closure: BtnActionViewModelHandleTaskOrEventClosure
) : (AppException) -> Unit {
    override fun invoke(e: AppException) {
        with(closure.viewModel._actionLiveData) {
            val value = this.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            this.postValue(value.copy(isSuccess = false, toastString = "操作失败", isRefreshList = false))
        }
    }
}
