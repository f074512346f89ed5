/*
 * Reads patrol records from the local repository's data source and publishes them as a mutable
 * list. The read runs on the calling thread, and observers receive the result through postValue.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.ui.patrol.PatrolLocalDataSource
import com.cynelia.gsp.ui.patrol.PatrolLocalRepository
import com.cynelia.library.base.viewmodel.BaseViewModel

class PatrolRecordListUnUploadViewModel(private val repository: PatrolLocalRepository) : BaseViewModel() {
  var mPatrolRecordListLiveData = MutableLiveData<MutableList<SearchData>>()


  fun getPatrolRecordList() {
    mPatrolRecordListLiveData.postValue((repository.remoteDataSource as PatrolLocalDataSource).getPatrolRecordList())
  }
}
