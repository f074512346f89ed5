/*
 * Fetches pages of the handheld device list without a search key and publishes each response to
 * mListDataLiveData. mLoadViewState is updated when each request finishes.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.GetHandDeviceListRequest
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceListDataResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class HandDeviceListViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) : BaseViewModel() {


    /**
     * 加载状态
     */
    val mLoadViewState: LoadingViewState by lazy {
        LoadingViewState.initial()
    }
    val mListDataLiveData = MutableLiveData<GetHandDeviceListDataResponse>()

    /**
     * Unlike the search version, this never sets the loading state to true; both callbacks only
     * set it back to false, adding the error message on failure.
     */
    fun getHandDeviceListData(pageSize: Int, pageIndex: Int) {
        request({
            // null is passed for the search key, so the request carries only the page size and the
            // page index.
            equipmentManagerAPI.getHandDeviceListData(
                    GetHandDeviceListRequest(
                            pageSize, pageIndex, null
                    )
            )
        }, {
            mListDataLiveData.postValue(it)
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
