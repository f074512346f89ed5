/*
 * Fetches the tasks a user can link to a patrol and starts a patrol, handing each result to the
 * view through LiveData. Both methods go through the base request helper. Each passes it a network
 * call, a success lambda that publishes the result, and an error lambda that posts the error
 * message to uiChange.toast.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

/**
 * 上传PatrolViewModel
 */
class StartPatrolViewModel(private val patrolRepository: PatrolRepository) : BaseViewModel() {
    //任务数据
    val relateTaskListLiveData: MutableLiveData<List<GetPatrolRelateTaskResponse>> = MutableLiveData()
    /**
     * Assigned through value rather than postValue, which LiveData allows only on the main thread.
     */
    val patrolIdLiveData: MutableLiveData<SavePatrolResponse> = MutableLiveData()

    /**
     * 关联
     */
    fun requestRelateTaskList(userId: Long) {
        request(
            { patrolRepository.remoteDataSource.getRelateTasks(userId) },
            {
                relateTaskListLiveData.postValue(it)
            },
            {
                uiChange.toast.postValue(it.errorMsg)
            },
            true)
    }

    /**
     * 开始巡更
     */
    fun requestStartPatrol(userId: Long,
                           taskIds: List<String>) {
        request(
            {
                // Only userId and taskIds come from the caller; every other argument is a fixed
                // zero, true or empty value.
                patrolRepository.remoteDataSource.savePatrolData(
                    0,
                    userId,
                    true,
                    0.0,
                    taskIds,
                    "",
                    arrayListOf<StagnationPointNew>()
                )
            },
            {
                patrolIdLiveData.value = it
            },
            {
                uiChange.toast.postValue(it.errorMsg)
            },
            true,
            ""
        )
    }
}
