/*
 * Loads a paged list of "event" coordination items through CoordinationAPI and publishes each
 * outcome as a ListDataUiState on eventLiveData. refresh and setCondition reset page to 1, while
 * loadMore advances it. requestList then sends the current page, the limit and any stored
 * ScreenEvent filter. If a load-more fails, page is stepped back so the next attempt asks for the
 * same page again. Callers obtain the instance through initial, which scopes it to a fragment.
 */
package com.cynelia.gsp.ui.coordination.event

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.coordination.CoordinationModel
import com.cynelia.gsp.ui.coordination.btnaction.ScreenEvent
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.network.AppException
import com.alibaba.fastjson.JSONObject

class EventViewModel(private val api: CoordinationAPI) : BaseViewModel() {

    class OnHandViewModelFactory(private val api: CoordinationAPI) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an EventViewModel, so this factory only serves
            // requests for that class.
            return EventViewModel(api) as T
        }
    }

    companion object {
        fun initial(fragment: Fragment, api: CoordinationAPI): EventViewModel {
            val viewModelFactory = OnHandViewModelFactory(api)
            val mainViewModel: ViewModel = ViewModelProvider(fragment, viewModelFactory)[EventViewModel::class.java]
            return mainViewModel as EventViewModel
        }
    }

    /**
     * One-based page number. It is changed before requestList reads it, so it always holds the
     * page being requested.
     */
    private var page: Int = 1
    val limit: Int = 20

    /**
     * Stays null until setCondition is called, and while null no filter fields are sent.
     */
    private var condition: ScreenEvent? = null

    var eventType = "全部"

    private var _eventLiveData = MutableLiveData<ListDataUiState<Coordination>>()
    val eventLiveData: MutableLiveData<ListDataUiState<Coordination>> = _eventLiveData

    fun refresh() {
        page = 1
        requestList(true)
    }

    fun loadMore() {
        // Incremented before the request; the error callback undoes this if the load fails.
        page++
        requestList(false)
    }

    fun setCondition(screen: ScreenEvent) {
        condition = screen
        // A new filter restarts from the first page, so the refresh replaces the rows shown under
        // the old filter.
        page = 1
        requestList(true)
    }

    private fun requestList(isRefresh: Boolean) {
        val param = JSONObject()
        param["page"] = page
        param["limit"] = limit
        param["dataType"] = "event"
        condition?.let {
            param["defaultStatus"] = it.defaultStatus
            param["typeList"] = it.typeList
            param["statusList"] = it.statusList
            param["timeType"] = it.timeType
        }

        request({
            api.requestCoordinationList(RequestBodyBuilder.build(param.toString()))
        }, {
            // hasMore is true only when a full page comes back. For example, 20 rows means another
            // page may exist, while 13 rows or a null list means this was the last page.
            _eventLiveData.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isNullOrEmpty(),
                hasMore = it.list?.size == limit,
                isFirstEmpty = isRefresh && it.list.isNullOrEmpty(),
                listData = it.list ?: arrayListOf()
            )
        }, {
            // For example, if loading page 3 fails, page drops back to 2, so the next loadMore
            // requests page 3 again. Refresh failures leave page at 1.
            if (!isRefresh && page > 1) page--
            _eventLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf()
            )
        }, false)
    }
}
