/*
 * Backs the add-hand-device screen by loading the operator list into operatorListLiveData and
 * submitting a new hand device through equipmentManagerAPI. Save progress goes through
 * mLoadViewState: it is set to loading before the request and cleared when the request ends, with
 * an error message on failure. Operator-list failures go only to the shared toast.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.SaveHandDeviceRequest
import com.cynelia.gsp.ui.equipment.model.response.GetOperatorListResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class AddHandDeviceEquipmentViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) :
    BaseViewModel() {
    val mLoadViewState: LoadingViewState by lazy { LoadingViewState.initial() }

    val operatorListLiveData: MutableLiveData<List<GetOperatorListResponse>> = MutableLiveData()
    fun getOperatorList() {
        request( block = {
            equipmentManagerAPI.getOperatorListData()
        }, success = {
            operatorListLiveData.postValue(it)
        },error = {
            uiChange.toast.postValue(it.errorMsg)
        }
        )
    }
    fun saveHandDeviceData(name: String, serialNumber: String, status: String, operatorId: String, remark: String) {
        // Loading is switched on before the request starts, and both callbacks below switch it
        // off, so the flag ends false whether the save succeeds or fails.
        mLoadViewState.setLoadingThrowable(true, null)
        request( {
            equipmentManagerAPI.saveHandDevice(SaveHandDeviceRequest(name,serialNumber,status,operatorId, remark))
        }, {
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false,it.errorMsg)
        }, false
        )
    }
}
