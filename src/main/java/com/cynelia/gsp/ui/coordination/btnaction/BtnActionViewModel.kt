/*
 * Runs the action buttons of a coordination screen. Each action sends a JSON body through
 * CoordinationAPI and reports the result by posting a copied ActionStatus into one shared
 * MutableLiveData. The callbacks of handleTaskOrEvent are separate closure classes that reach back
 * into api and _actionLiveData, which is why those members are internal.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.ext.requestSuspend
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

class BtnActionViewModel(
    internal val api: CoordinationAPI,
    internal val uploadAPI: UploadFileAPI
) : BaseViewModel() {

    /**
     * Starts with a non-null status so the copy-based updates have a value to read. Reassigning
     * this var would leave actionLiveData on the old object, because that val captures it once at
     * construction.
     */
    internal var _actionLiveData: MutableLiveData<ActionStatus> =
        MutableLiveData(ActionStatus(false, "", false))

    companion object {
        // ViewModelProvider keeps one instance per fragment store, so the factory runs only on the
        // first call for that fragment. Later calls return the existing model with the apis it was
        // built with.
        fun initial(fragment: Fragment, api: CoordinationAPI, uploadAPI: UploadFileAPI) =
            ViewModelProvider(fragment, BtnActionViewModelFactory(api, uploadAPI)).get(BtnActionViewModel::class.java)
    }

    class BtnActionViewModelFactory(private val api: CoordinationAPI, private val uploadAPI: UploadFileAPI) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a BtnActionViewModel, so the cast is unchecked.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BtnActionViewModel(api, uploadAPI) as T
        }
    }

    val actionLiveData: MutableLiveData<ActionStatus> = _actionLiveData


    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared. The closure
     * receives this model, the selection and data, and the 1x closures read api and data back from
     * it.
     */
    fun handleTaskOrEvent(data: HandleData, selectList: MutableList<LocalMedia>?) {
        viewModelScope.launch(
            block = BtnActionViewModelHandleTaskOrEventClosure(this, selectList, data)
        )
    }


    fun singleAction(data: SingleActionData) {
        // The first lambda sends the request. The second posts success with a list refresh, and
        // the third posts failure with no refresh. verifyAction repeats this pattern against
        // auditEvent.
        request({
            val requestBody = RequestBodyBuilder.build(data.toJson())
            api.updateEventStatus(requestBody)
        }, {
            val value = _actionLiveData.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            _actionLiveData.postValue(value.copy(isSuccess = true, toastString = "操作成功", isRefreshList = true))
        }, {
            val value = _actionLiveData.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            _actionLiveData.postValue(value.copy(isSuccess = false, toastString = "操作失败", isRefreshList = false))
        }, true)
    }



    fun verifyAction(data: VerifyData) {
        request({
            val requestBody = RequestBodyBuilder.build(data.toJson())
            api.auditEvent(requestBody)
        }, {
            val value = _actionLiveData.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            _actionLiveData.postValue(value.copy(isSuccess = true, toastString = "操作成功", isRefreshList = true))
        }, {
            val value = _actionLiveData.value
                ?: throw NullPointerException("MutableLiveData<${ActionStatus::class.java}> not contain value.")
            _actionLiveData.postValue(value.copy(isSuccess = false, toastString = "操作失败", isRefreshList = false))
        }, true)
    }



    // Uploads the selected files one by one; an absent selection yields an empty list, an empty one yields null.
    internal suspend fun uploadFile(selectList: MutableList<LocalMedia>?): MutableList<Pic>? {
        // Held in an AtomicReference so that every per-file lambda gets the same holder and works
        // on one list.
        val picList = AtomicReference<MutableList<Pic>?>(mutableListOf())
        if (selectList == null){
            return picList.get()
        }

        if (selectList.isNotEmpty()){
            selectList.forEach {
                // Each call is awaited before the next, so the files go in order. For example,
                // three files make three calls, and the result is whatever the lambdas left in
                // picList.
                requestSuspend(
                    BtnActionViewModelUploadFileInlinedLetLambda1(it, this, picList),
                    BtnActionViewModelUploadFileInlinedLetLambda2(it, this, picList),
                    BtnActionViewModelUploadFileClosure2x1x3
                )
            }
            return picList.get()
        }

        return null

    }

}
