/*
 * Loads one page of a handheld device's data list by device id and publishes the response to
 * mDataListLiveDAta, with progress tracked in mLoadViewState.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.GetHandDeviceDataListRequest
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataListResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class HandDeviceDetailViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) : BaseViewModel() {


    val mLoadViewState: LoadingViewState by lazy {
        LoadingViewState.initial()
    }


    val mDataListLiveDAta = MutableLiveData<GetHandDeviceDataListResponse>()

    /**
     * The arguments go to GetHandDeviceDataListRequest as (id, pageIndex, pageSize). The list
     * requests in the other view models take pageSize before pageIndex, so keep this order when
     * changing either side.
     */
    fun getDataList(isShowLoading: Boolean, id: String, pageIndex: Int, pageSize: Int) {
        if (isShowLoading)
            mLoadViewState.setLoadingThrowable(true, null)
        request({
            equipmentManagerAPI.getHandDeviceDataList(
                    GetHandDeviceDataListRequest(id, pageIndex, pageSize)
            )
        }, {
            // On success the loading state is cleared before the data is posted. The error path
            // also clears it and passes errorMsg.
            mLoadViewState.setLoadingThrowable(false, null)
            mDataListLiveDAta.postValue(it)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
