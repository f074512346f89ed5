/*
 * Fetches one page of the UAV list and publishes it through mUAVListDataLiveData, while
 * mLoadViewState tracks loading and errors. The caller picks the page size and index, so paging is
 * driven from outside.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.GetUAVListDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetUAVListDataResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class UAVListViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) : BaseViewModel() {

    val mLoadViewState by lazy { LoadingViewState.initial() }

    val mUAVListDataLiveData = MutableLiveData<GetUAVListDataResponse>()

    /**
     * Pages are not merged here, and each result replaces the previous LiveData value.
     */
    fun getUAVListData(isShowLoading: Boolean, pageSize: Int, pageIndex: Int) {
        if (isShowLoading) {
            mLoadViewState.setLoadingThrowable(true, null)
        }
        request({
            // The third field of the request is always null, so only pageSize and pageIndex change
            // from call to call.
            equipmentManagerAPI.getUAVListData(
                GetUAVListDataRequest(pageSize, pageIndex, null)
            )
        }, {
            mUAVListDataLiveData.postValue(it)
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
