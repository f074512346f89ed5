/*
 * Loads the pending coordination list from the API one page at a time and publishes each result as
 * a list UI state through LiveData. refresh and setCondition go back to page 1, and loadMore moves
 * to the next page; all three call requestList. requestList builds a JSON body from the page, the
 * limit, a fixed pending data type and the optional filter. If a load-more fails, the page counter
 * steps back so the next attempt asks for the same page.
 */
package com.cynelia.gsp.ui.coordination.onhand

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

/**
 * 待处理ViewModel
 */
class OnHandViewModel(private val api: CoordinationAPI) : BaseViewModel() {
    companion object {
        /**
         * Creates the view model through the factory so the API can be passed in;
         * ViewModelProvider returns the same instance for as long as the fragment's store lives.
         */
        fun initial(fragment: Fragment, api: CoordinationAPI): OnHandViewModel {
            return ViewModelProvider(fragment, OnHandViewModelFactory(api)).get(
                OnHandViewModel::class.java)
        }
    }
    private var page = 1
    val limit = 20
    /**
     * Stays null until setCondition is called, and while it is null no filter fields are sent.
     */
    private var condition: ScreenEvent? = null

    private var _requestLiveData = MutableLiveData<ListDataUiState<Coordination>>()
    val handleLiveData = _requestLiveData

    fun refresh() {
        page = 1
        requestList(true)
    }

    fun loadMore() {
        // The page is increased before the request, and the error path undoes this.
        page++
        requestList(false)
    }

    fun setCondition(screen: ScreenEvent) {
        condition = screen
        page = 1
        requestList(true)
    }

    private fun requestList(isRefresh: Boolean) {
        val params = JSONObject()
        params["page"] = page
        params["limit"] = limit
        params["dataType"] = "pending"
        condition?.let {
            params["defaultStatus"] = it.defaultStatus
            params["typeList"] = it.typeList
            params["statusList"] = it.statusList
            params["timeType"] = it.timeType
        }
        request({
            val jsonObject = params.toString()
            val requestBody = RequestBodyBuilder.build(jsonObject)
            api.requestCoordinationList(requestBody)
        }, {
            // hasMore is true only for a full page: 20 items gives true and 7 gives false.
            _requestLiveData.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isNullOrEmpty(),
                hasMore = (it.list?.size ?: 0) == limit,
                isFirstEmpty = if (isRefresh) it.list.isNullOrEmpty() else false,
                listData = it.list ?: arrayListOf()
            )
        }, {
            // For example, if page 3 fails, the page goes back to 2, so the next loadMore asks for
            // page 3 again.
            if (!isRefresh && page > 1) page--
            _requestLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh =isRefresh, listData = arrayListOf())
        }, false)
    }

    class OnHandViewModelFactory(private val api: CoordinationAPI): ViewModelProvider.Factory{
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an OnHandViewModel with the API it holds.
            return OnHandViewModel(api) as T
        }
    }

}
