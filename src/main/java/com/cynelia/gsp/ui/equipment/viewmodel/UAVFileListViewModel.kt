/*
 * Loads the file list of one UAV task by id and publishes it through mUAVListDataLiveData, with
 * mLoadViewState tracking loading and errors.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskFileResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class UAVFileListViewModel(private val equipmentManagerAPI: EquipmentManagerAPI) : BaseViewModel() {

    val mLoadViewState by lazy { LoadingViewState.initial() }

    val mUAVListDataLiveData = MutableLiveData<GetUAVTaskFileResponse>()

    fun getUAVFileList(isShowLoading: Boolean, id: String) {
        // Loading is raised before the request starts, and both outcomes clear it.
        if (isShowLoading) {
            mLoadViewState.setLoadingThrowable(true, null)
        }
        request({
            equipmentManagerAPI.getUAVFileListData(id)
        }, {
            // The data is posted first, and then loading is cleared with no error.
            mUAVListDataLiveData.postValue(it)
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
