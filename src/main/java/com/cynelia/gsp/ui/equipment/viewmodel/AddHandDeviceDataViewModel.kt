/*
 * Records readings from a handheld device: save and update wrap the form fields in a request
 * object and send it through the injected API, while the detail fetch fills a LiveData that a
 * screen can use to prefill the form. Save and update share one loading state. Each marks it as
 * loading before calling, then clears it on completion and passes the error message on failure.
 * The detail fetch leaves that state untouched and shows failures as a toast instead.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.SaveHandDeviceDataRequest
import com.cynelia.gsp.ui.equipment.model.request.UpdateHandDeviceDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataDetailResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class AddHandDeviceDataViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) :
    BaseViewModel() {

    /**
     * Written by both save and update. Loading false with a null message means success, while
     * loading false with a non-null message carries the failure text.
     */
    val mLoadViewState by lazy { LoadingViewState.initial() }

    val mDataDetailLiveData = MutableLiveData<GetHandDeviceDataDetailResponse>()

    fun saveHandDeviceDataData(
        equipmentId: String,
        checkTime: String,
        checkAddress: String,
        no2: String,
        so2: String,
        co: String,
        o3: String,
        tvoc: String,
        remark: String,
    ) {
        mLoadViewState.setLoadingThrowable(true, null)
        request<Any>({
            val request =
                SaveHandDeviceDataRequest(equipmentId, checkTime, checkAddress, no2, so2, co, o3,tvoc, remark)
            equipmentManagerAPI.saveHandDeviceData(request)
        }, success = {
            mLoadViewState.setLoadingThrowable(false, null)
        }, error = {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }

    /**
     * Follows the same flow as save but sends dataId as well, so the call targets an existing
     * record.
     */
    fun updateHandDeviceDataData(
        dataId : String,
        equipmentId: String,
        checkTime: String,
        checkAddress: String,
        no2: String,
        so2: String,
        co: String,
        o3: String,
        tvoc: String,
        remark: String
    ) {
        mLoadViewState.setLoadingThrowable(true, null)
        request<Any>({
            val request =
                UpdateHandDeviceDataRequest(dataId, equipmentId, checkTime, checkAddress, no2, so2, co, o3,tvoc, remark)
            equipmentManagerAPI.updateHandDeviceData(request)
        }, success = {
            mLoadViewState.setLoadingThrowable(false, null)
        }, error = {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }


    fun getHandDeviceDataDetail(id: String) {
        request<GetHandDeviceDataDetailResponse>({
            equipmentManagerAPI.getHandDeviceDataDetail(id)
        }, success = {
            mDataDetailLiveData.postValue(it)
        }, error = {
            uiChange.toast.postValue(it.errorMsg)
        })
    }
}
