/*
 * Runs the network calls made while a patrol is in progress. Saving first uploads the patrol's
 * text file, then saves the patrol record using the returned file URL. Deletion removes a patrol
 * by id. Both flows read shared state from PatrolModel and show failures as toast messages.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.model.PatrolModel
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

/**
 * 巡更中的ViewModel
 *
 */
class PatrolIngViewModel(
  private val patrolRepository: PatrolRepository,
  private val uploadFileAPI: UploadFileAPI
) : BaseViewModel() {

  val patrolIdLiveData = MutableLiveData<SavePatrolResponse>()
  val deletePatrolLiveData = MutableLiveData<String>()



  /**
   * 请求网络保存巡更数据
   */
  fun requestSavePatrol(userId: Long) {
    // The save must run after the upload because it needs PatrolModel.mTxtUrl, which is set only
    // when the upload succeeds. PatrolModel.mSaveDataPath must be non-null here.
    uploadPatrolTxt(PatrolModel.mSaveDataPath!!) {
      savePatrolData(userId)
    }
  }

  /**
   * 保存巡更数据
   */
  private fun savePatrolData(userId: Long) {
    // Missing PatrolModel values fall back to 0, 0.0 or empty lists, and the third argument is
    // always false.
    request({
      (patrolRepository.remoteDataSource as PatrolDataSource).savePatrolData(
        PatrolModel.mPatrolId ?: 0,
        userId,
        false,
        PatrolModel.mTotalDistance ?: 0.0,
        PatrolModel.mTaskIds ?: arrayListOf(),
        PatrolModel.mTxtUrl!!,
        PatrolModel.mStagnationPoints ?: ArrayList()
      )
    }
      , {
        patrolIdLiveData.value = it
      }, {
        uiChange.toast.postValue(it.errorMsg)
      }, true, ""
    )
  }

  /**
   * 上传巡更txt文件
   */
  private fun uploadPatrolTxt(path: String, method: () -> Unit) {
    request({
      uploadFileAPI.uploadSingleFile("patrol", UploadFileRequest(path).getTxtFileBody())
    }, {
      // Stores the URL before running the callback, because the callback's save reads it.
      PatrolModel.mTxtUrl = it
      method()
    }, {
      uiChange.toast.postValue(it.errorMsg)
    }, true, ""
    )
  }
  /**
   * 删除巡更任务
   */
  fun requestDeletePatrol(patrolId: String) {
    request({
      (patrolRepository.remoteDataSource as PatrolDataSource).deletePatrolData(patrolId)
    } , {
      // Posts the id rather than a response, so observers know which patrol was removed.
      deletePatrolLiveData.postValue(patrolId)
    } , {
      uiChange.toast.postValue(it.errorMsg)
    } , true, "清除中..."
    )
  }

}
