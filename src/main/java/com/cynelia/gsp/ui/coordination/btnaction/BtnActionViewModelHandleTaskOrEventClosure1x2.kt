/*
 * Success callback of a handleTaskOrEvent closure: it ignores the returned string and posts a copy
 * of the current status marked successful, with a refresh requested.
 */
package com.cynelia.gsp.ui.coordination.btnaction

internal class BtnActionViewModelHandleTaskOrEventClosure1x2(
    private val closure: BtnActionViewModelHandleTaskOrEventClosure
) : (String) -> Unit {
    override fun invoke(it: String) {
        with(closure.viewModel._actionLiveData) {
            val value = this.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            this.postValue(value.copy(isSuccess = true, toastString = "操作成功", isRefreshList = true))
        }
    }
}
