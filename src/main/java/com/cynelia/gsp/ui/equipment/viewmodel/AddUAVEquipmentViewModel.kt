/*
 * Backs the UAV form by loading the operator list and one UAV's details, looked up by id, into
 * LiveData the screen observes. It also saves the form through equipmentManagerAPI. Saving drives
 * mLoadViewState from loading to finished and carries the error message on failure, while the two
 * read calls report failures only through the shared toast.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.SaveUAVRequest
import com.cynelia.gsp.ui.equipment.model.response.GetOperatorListResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVDetailResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class AddUAVEquipmentViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) :
    BaseViewModel() {
    val mLoadViewState: LoadingViewState by lazy { LoadingViewState.initial() }
    val operatorListLiveData: MutableLiveData<List<GetOperatorListResponse>> = MutableLiveData()
    val uavDetailLiveData: MutableLiveData<GetUAVDetailResponse> = MutableLiveData()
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
    fun saveUAVData(
        id: String,
        name: String,
        serialNumber: String,
        model: String,
        status: String,
        supplier: String,
        operatorId: String,
        operatorPhone: String
    ) {
        // Loading is raised before the request and cleared by either callback, so a failed save
        // leaves loading false together with its error message.
        mLoadViewState.setLoadingThrowable(true, null)
        request( {
            // SaveUAVRequest takes its values positionally as id, model, serialNumber, name,
            // operatorId, operatorPhone, supplier, status, which is not this method's parameter
            // order, so changing either side means rechecking which field receives which value.
            equipmentManagerAPI.saveUAVData(
                SaveUAVRequest(
                    id,
                    model,
                    serialNumber,
                    name,
                    operatorId,
                    operatorPhone,
                    supplier,
                    status
                )
            )
        }, {
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false,it.errorMsg)
        }, false
        )
    }

    //获取详情
    fun getUAVDetail(id: String) {
        request( block = {
            equipmentManagerAPI.getUAVDetailData(id)
        }, success = {
            uavDetailLiveData.postValue(it)
        },error = {
            uiChange.toast.postValue(it.errorMsg)
        }
        )
    }
}
