/*
 * Fetches a page of patrol records from the remote data source and tracks loading state separately
 * from the record data.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRecordListResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class PatrolRecordListUploadedViewModel(private val repository: PatrolRepository) : BaseViewModel() {
  val mLoadViewState by lazy { LoadingViewState.initial() }
  val mPatrolRecordListLiveData = MutableLiveData<GetPatrolRecordListResponse>()

  fun requestPatrolRecordList(isShowLoading: Boolean, userId: Long, timeType: String? = null, page: Int, limit: Int) {
    // When isShowLoading is false, no loading state is set before the request, but success or
    // failure still sets loading to false.
    if(isShowLoading)
    mLoadViewState.setLoadingThrowable(true, null)
    request(
      { (repository.remoteDataSource as PatrolDataSource).getPatrolRecordList(page, userId, limit, timeType ?: "") },
      {
        mPatrolRecordListLiveData.postValue(it)
        mLoadViewState.setLoadingThrowable(false, null)
      },
      {
        // Errors are stored in the loading state, and the record LiveData keeps its previous
        // value.
        mLoadViewState.setLoadingThrowable(false, it.errorMsg)
      }, false
    )
  }



}
