/*
 * Holds one saved patrol result in LiveData so the finish screen can observe it.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.library.base.viewmodel.BaseViewModel

class PatrolFinishViewModel(private val patrolRepository: PatrolRepository) : BaseViewModel() {
  var mPatrolDataLiveDate = MutableLiveData<SavePatrolResponse>()


  /**
   * postValue hands the value to the main thread later, so this may be called from any thread.
   */
  fun setPatrolData(data: SavePatrolResponse) {
    mPatrolDataLiveDate.postValue(data)
  }



}
