/*
 * Backs a paged warning-record list. It fetches a page of records with filters, marks records as
 * read and loads the options for the filter selectors, each through the repository's remote data
 * source cast to EnvironmentDataSource. Each result goes to its own LiveData field, while all
 * three calls share one loading state. Overlapping requests therefore overwrite each other's
 * loading flag and error message.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.model.response.WarnListSelectResponse
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class WarnRecordViewModel(private val environmentRepository: EnvironmentRepository): BaseViewModel() {

    val loadingLiveData by lazy { LoadingViewState.initial() }

    val warnRecordDataList = MutableLiveData<List<WarnRecordModel>>()
    val warnRecordTotalCount = MutableLiveData<Int>()
    val tagReadLiveData = MutableLiveData<Boolean>()
    val selectItemList = MutableLiveData<List<WarnListSelectResponse>>()

    fun getWarnRecordList(isNeedLoading: Boolean, pageIndex: Int, pageSize: Int, stationCode: String,
                          warnTypeList: Array<String>, viewScore: String, chemicalSymbolList: Array<String>, warnStation: String) {
        // When isNeedLoading is false, the loading flag is neither raised here nor cleared on
        // success. The error branch still sets it to false with the message, so failures surface
        // either way.
        if (isNeedLoading) loadingLiveData.setLoadingThrowable(true, null)

        request(
            block = { (environmentRepository.remoteDataSource as EnvironmentDataSource).getWarnRecord(
                pageIndex, pageSize, stationCode, warnTypeList, viewScore, chemicalSymbolList, warnStation) },
            success = {
                warnRecordDataList.postValue(it.list)
                warnRecordTotalCount.postValue(it.total)
                if (isNeedLoading) loadingLiveData.setLoadingThrowable(false, null)
            },
            error =  { loadingLiveData.setLoadingThrowable(false, it.errorMsg) },
            isShowDialog = false
        )
    }

    fun setTagRead(
        isNeedLoading: Boolean, isAll: Boolean,
        recordIds: ArrayList<String>, pageName: String, stationCode: String) {
        if (isNeedLoading) loadingLiveData.setLoadingThrowable(true, null)

        request(
            block = { (environmentRepository.remoteDataSource as EnvironmentDataSource).setListReadTag(isAll, recordIds, pageName, stationCode) },
            success = {
                tagReadLiveData.postValue(true)
                if (isNeedLoading) loadingLiveData.setLoadingThrowable(false, null)
            },
            error =  { loadingLiveData.setLoadingThrowable(false, it.errorMsg) },
            isShowDialog = false
        )
    }

    fun getSelectList(isNeedLoading: Boolean) {
        if (isNeedLoading) loadingLiveData.setLoadingThrowable(true, null)

        request(
            block = { (environmentRepository.remoteDataSource as EnvironmentDataSource).getWarnListSelectItemList() },
            success = {
                if (isNeedLoading) loadingLiveData.setLoadingThrowable(false, null)
                selectItemList.postValue(it)
            },
            error =  { loadingLiveData.setLoadingThrowable(false, it.errorMsg) },
            isShowDialog = false
        )
    }

    class WarnRecordViewModelFactory(private val environmentRepo: EnvironmentRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a WarnRecordViewModel whatever modelClass asks for, and the cast to T is
            // unchecked.
            return WarnRecordViewModel(environmentRepo) as T
        }
    }

}
