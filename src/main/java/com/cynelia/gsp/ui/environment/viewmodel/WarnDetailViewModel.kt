/*
 * Loads one warning's details through the repository's remote data source and exposes them as
 * LiveData. loadingViewState is set to loading before the call, cleared on success and given the
 * error message on failure.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.model.response.GetWarnDetailResponse
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class WarnDetailViewModel(private val environmentRepository: EnvironmentRepository): BaseViewModel() {

    val loadingViewState: LoadingViewState by lazy { LoadingViewState.initial() }

    val warnDetailLiveData = MutableLiveData<GetWarnDetailResponse>()

    fun requestWarnDetail(id: String) {
        loadingViewState.setLoadingThrowable(true, null)
        request(
            block = { (environmentRepository.remoteDataSource as EnvironmentDataSource).getWarnDetail(id) },
            success = {
                loadingViewState.setLoadingThrowable(false, null)
                warnDetailLiveData.postValue(it)
            },
            error =  { loadingViewState.setLoadingThrowable(false, it.errorMsg) },
            isShowDialog = false
        )
    }

    fun setEventId(eventId: String) {
        // Changes the field on the response object already held without posting a new value, so
        // observers are not notified. If no response has arrived yet, the safe call makes this a
        // no-op.
        warnDetailLiveData.value?.gridEventId = eventId
    }

    class WarnDetailViewModelFactory(private val environmentRepo: EnvironmentRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a WarnDetailViewModel, so the unchecked cast
            // holds only when that type is requested.
            return WarnDetailViewModel(environmentRepo) as T
        }
    }
}
