/*
 * Holds the data calls for the handheld device entry screen. saveHandDeviceDataData sends one
 * reading through EquipmentManagerAPI and reports progress on mLoadViewState, while
 * getAllHandDeviceList fills mHandDeviceListLiveData.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.SaveHandDeviceDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetAllHandDeviceListResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

/**
 * 添加手持设备数据viewModel
 */
class AddHandDeviceDataFromMenuViewModel (private val equipmentManagerAPI: EquipmentManagerAPI) :BaseViewModel(){



    //加载状态
    val mLoadViewState by lazy { LoadingViewState.initial() }





    //手持设备列表数据
    val mHandDeviceListLiveData = MutableLiveData<List<GetAllHandDeviceListResponse>>()


    /**
     * 手持设备数据录入
     */
    fun saveHandDeviceDataData(
        equipmentId:String,checkTime:String,checkAddress:String,
        no2:String,so2:String,co:String,o3:String,tvoc:String,
        remark:String, ) {
        // Loading is switched on before the call, and each outcome below switches it off, passing
        // the error message only on failure.
        mLoadViewState.setLoadingThrowable(true, null)
        request({ equipmentManagerAPI.saveHandDeviceData(
            SaveHandDeviceDataRequest(
                equipmentId,
                checkTime,
                checkAddress,
                no2,
                so2,
                co,
                o3,
                tvoc,
                remark
            )
        )
        }, {
            // Success clears loading with a null message, which is how it differs from the failure
            // branch.
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false,it.errorMsg)
        }, false)
    }

    /**
     * 获取手持设备列表
     */
    fun getAllHandDeviceList(){
        request({ equipmentManagerAPI.getAllHandDeviceList() }, {
            // postValue lets the result arrive off the main thread, and failures only show a toast
            // and leave mLoadViewState untouched.
            mHandDeviceListLiveData.postValue(it) }, {uiChange.toast.postValue(it.errorMsg) })
    }



}
