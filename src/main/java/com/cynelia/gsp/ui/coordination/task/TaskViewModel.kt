/*
 * Loads the coordination list of type task one page at a time and posts each outcome as a
 * ListDataUiState on requestLiveData. refresh, loadMore and setCondition each set the shared page
 * counter first and then call requestList. requestList builds the JSON body from page, limit and
 * any filter and patrol id stored earlier. Stored filters stay in place for later calls, so
 * setPatrolId must come before the refresh it should affect. A failed load-more rolls the counter
 * back, so the same page is asked for again.
 */
package com.cynelia.gsp.ui.coordination.task

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.coordination.btnaction.ScreenEvent
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.alibaba.fastjson.JSONObject

class TaskViewModel(private val api: CoordinationAPI): BaseViewModel() {
    private var condition: ScreenEvent? = null
    private var patrolId: String? = null
    private var page = 1
    var limit = 20
    var taskType = "全部"
    private var _requestLiveData = MutableLiveData<ListDataUiState<Coordination>>()
    val requestLiveData = _requestLiveData

    fun refresh(){
        page = 1
        requestList(true)
    }

    fun loadMore(){
        page ++
        requestList(false)
    }

    fun setPatrolId(patrolId: String){
        this.patrolId = patrolId
    }

    val isFirstPage get() = page == 1

    fun setCondition(screen: ScreenEvent){
        this.condition = screen
        page = 1
        requestList(true)
    }

    private fun requestList(isRefresh: Boolean){
        val obj = JSONObject()
        obj["page"] = page
        obj["limit"] = limit
        obj["dataType"] = "task"
        // Filter keys go into the body only after setCondition has stored a screen, and they stay
        // there for every later page.
        condition?.let {
            obj["defaultStatus"] = it.defaultStatus
            obj["typeList"] = it.typeList
            obj["statusList"] = it.statusList
            obj["timeType"] = it.timeType
        }
        patrolId?.let { obj["patrolId"] = it }

        request({
            val requestBody = RequestBodyBuilder.build(obj.toString())
            api.requestCoordinationList(requestBody)
        }, {
            // hasMore is true only when a full page came back. With limit 20, a reply of 20 items
            // gives true, while 13 items or a null list give false. isFirstEmpty can be true only
            // on a refresh.
            _requestLiveData.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isNullOrEmpty(),
                hasMore = it.list?.size ?: 0 == limit,
                isFirstEmpty = if (isRefresh) it.list.isNullOrEmpty() else false,
                listData = it.list ?: arrayListOf()
            )
        }, {
            // Undoes the increment from loadMore. For example, if page 3 fails, the counter
            // returns to 2 and the next loadMore asks for 3 again. A failed refresh leaves page at
            // 1.
            if (!isRefresh && page > 1) page--
            _requestLiveData.value =
                ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf(),
                    errMessage = it.errorMsg
                )
        }, false)
    }

    class OnHandViewModelFactory(private val api: CoordinationAPI): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>) = TaskViewModel(api) as T
    }

    companion object{
        fun initial(fragment: Fragment, api: CoordinationAPI) = ViewModelProvider(fragment, OnHandViewModelFactory(api)).get(
            TaskViewModel::class.java)
    }
}
