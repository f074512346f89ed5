/*
 * Loads sign-in records for TempInfo.userId one page at a time and publishes each result to
 * _requestLiveData as a ListDataUiState. refresh and loadMore set page and call getList, which
 * builds the request body from the screenData filter rows. A failed load-more rolls page back.
 */
package com.cynelia.gsp.ui.sign.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.SignItem
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.SignAPI
import com.cynelia.gsp.ui.coordination.btnaction.ScreenData
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.alibaba.fastjson.JSONObject

/**
 * 签到记录列表（分页），可按签到状态与时间范围筛选
 */
class SignRecordViewModel(private val api: SignAPI) : BaseViewModel() {

    private var page = 1

    val limit = 20

    var _requestLiveData = MutableLiveData<ListDataUiState<SignItem>>()

    /**
     * 筛选项：签到状态（多选），时间范围（单选）
     */
    private val screenData = mutableListOf(
        ScreenData(true, false, "签到状态", "", "", 1, 6),
        ScreenData(true, false, "正常", "NORMAL", "1", 2, 3),
        ScreenData(true, false, "异常", "ABNORMAL", "1", 2, 3),
        ScreenData(true, false, "时间范围", "", "", 1, 6),
        ScreenData(false, true, "最近一周", "WEEK", "2", 2, 3),
        ScreenData(true, true, "最近一月", "MONTH", "2", 2, 3),
        ScreenData(false, true, "最近三个月", "THREE_MONTHS", "2", 2, 3),
    )

    /**
     * Returns the list itself, so whatever selection state these rows hold when getList next runs
     * is what gets sent.
     */
    fun getScreenData(): List<ScreenData> = screenData

    fun refresh() {
        page = 1
        getList(true)
    }

    fun loadMore() {
        page += 1
        getList(false)
    }

    private fun getList(isRefresh: Boolean) {
        val json = JSONObject()
        json["page"] = page
        json["limit"] = limit
        json["userId"] = TempInfo.userId
        // statusList holds the id of every selected row whose dataType is 1, and it may be empty.
        // timeType takes the id of the first selected row with dataType 2, or an empty string when
        // none is selected.
        json["statusList"] = screenData.filter { it.dataType == "1" && it.isSelect }.map { it.id }
        json["timeType"] = screenData.firstOrNull { it.dataType == "2" && it.isSelect }?.id ?: ""

        // hasMore is true only for a full page: 20 rows give true, while 7 rows or a null list
        // give false. A null list also counts as empty.
        request({ api.signList(RequestBodyBuilder.build(json.toString())) }, {
            _requestLiveData.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isNullOrEmpty(),
                hasMore = it.list?.size ?: 0 == limit,
                isFirstEmpty = if (isRefresh) it.list.isNullOrEmpty() else false,
                listData = it.list ?: arrayListOf()
            )
        }, {
            // Undoing the increment lets the next loadMore retry the same page.
            if (!isRefresh) page -= 1
            _requestLiveData.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = arrayListOf(),
                errMessage = it.errorMsg
            )
        }, false)
    }

    class SignRecordViewModelFactory(private val api: SignAPI) : ViewModelProvider.Factory {
        /**
         * Returns a SignRecordViewModel whatever class is asked for, so this factory suits only
         * that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SignRecordViewModel(api) as T
        }
    }

    companion object {
        fun instance(fragment: Fragment, api: SignAPI): SignRecordViewModel {
            // Scoped to the fragment, so repeated calls return the same view model while the
            // fragment lives.
            return ViewModelProvider(fragment, SignRecordViewModelFactory(api))[SignRecordViewModel::class.java]
        }
    }
}
