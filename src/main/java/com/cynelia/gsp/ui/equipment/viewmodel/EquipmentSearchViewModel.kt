/*
 * Runs paged, keyword-filtered lookups for two kinds of equipment, UAVs and handheld devices,
 * through the injected EquipmentManagerAPI. Each response is published to its own LiveData. Both
 * lookups share one LoadingViewState. A caller may raise it before the request, and either outcome
 * lowers it again, passing the error message on failure. The two methods differ only in the API
 * call, the request type and the target LiveData.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.GetHandDeviceListRequest
import com.cynelia.gsp.ui.equipment.model.request.GetUAVListDataRequest
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVListDataResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class EquipmentSearchViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) : BaseViewModel() {


    /**
     * Created on first access; both search methods write to this one instance, so overlapping UAV
     * and handheld searches drive a single loading state.
     */
    val stateLiveData: LoadingViewState by lazy {
        LoadingViewState.initial()
    }
    /**
     * 无人机搜索
     */
    val mUAVListDataLiveData = MutableLiveData<GetUAVListDataResponse>()

    /**
     * 手持设备搜索
     */
    val mHandDeviceListDataLiveData = MutableLiveData<GetHandDeviceListDataResponse>()


    /**
     * 无人机搜索
     */
    fun getUAVListData(isShowLoading: Boolean, pageSize: Int, pageIndex: Int, searchKey: String) {
        // Raised only when the caller asks, but the success and error callbacks below clear it
        // whether or not it was raised.
        if (isShowLoading)
            stateLiveData.setLoadingThrowable(true, null)
        request({
            equipmentManagerAPI.getUAVListData(
                    GetUAVListDataRequest(
                            pageSize, pageIndex, searchKey
                    )
            )
        }, {
            // postValue lets the success callback publish from any thread, and observers receive
            // the response later on the main thread.
            mUAVListDataLiveData.postValue(it)
            stateLiveData.setLoadingThrowable(false, null)
        }, {
            stateLiveData.setLoadingThrowable(false, it.errorMsg)
        }, false, "搜索中")
    }

    /**
     * 获取手持器列表
     */
    fun getHandDeviceListData(isShowLoading: Boolean, pageSize: Int, pageIndex: Int, searchKey: String) {
        if (isShowLoading)
            stateLiveData.setLoadingThrowable(true, null)
        request({
            equipmentManagerAPI.getHandDeviceListData(
                    GetHandDeviceListRequest(
                            pageSize, pageIndex, searchKey
                    )
            )
        }, {
            mHandDeviceListDataLiveData.postValue(it)
            stateLiveData.setLoadingThrowable(false, null)
        }, {
            stateLiveData.setLoadingThrowable(false, it.errorMsg)
        }, false, "搜索中")
    }


}
