/*
 * Requests one page of UAV tasks for a serial number from the equipment API and exposes the result
 * through mUAVListDataLiveData and the loading state mLoadViewState. getUAVTaskListData optionally
 * flags loading before request runs the call. Its success callback posts the response and clears
 * loading, and its error callback clears loading with the error message.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.GetUAVTaskListDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskListDataResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class UAVTaskListViewModel(
    private val equipmentManagerAPI: EquipmentManagerAPI,
) : BaseViewModel() {

    /**
     * 加载布局状态
     */
    val mLoadViewState: LoadingViewState by lazy { LoadingViewState.initial() }

    val mUAVListDataLiveData = MutableLiveData<GetUAVTaskListDataResponse>()

    fun getUAVTaskListData(
        showLoadingDialog: Boolean,
        serialNumber: String,
        pageSize: Int,
        pageIndex: Int,
    ) {
        // With showLoadingDialog false, loading is not set here, yet both callbacks still reset it
        // to false.
        if (showLoadingDialog) {
            mLoadViewState.setLoadingThrowable(true, null)
        }
        request(
            { equipmentManagerAPI.getUAVTaskListData(GetUAVTaskListDataRequest(serialNumber,pageSize,pageIndex)) },
            {
                mUAVListDataLiveData.postValue(it)
                mLoadViewState.setLoadingThrowable(false, null)
            },
            {
                mLoadViewState.setLoadingThrowable(false, it.errorMsg)
            },
            false
        )
    }
}
