/*
 * Loads a paged evolution list from CoordinationAPI and publishes each outcome, success or
 * failure, as a ListDataUiState in _requestLiveData. The request is filtered by the area's city,
 * the selected pollutant factor, the selected time type and an optional begin/end time range.
 * refresh() restarts at page 1, and loadMore() advances the page. A failed load-more steps the
 * page back so it can be retried. setTime() parses a "start~end" string and then refreshes.
 * instance() ties the model to a fragment through a factory that carries the api.
 */
package com.cynelia.gsp.ui.evolution.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.data.MapModelData
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.ext.request
import com.cynelia.library.network.AppException
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat

class EvolutionViewModel(private val api: CoordinationAPI): BaseViewModel() {

    companion object {

        fun instance(fragment: Fragment,api: CoordinationAPI): EvolutionViewModel {
            var vm = ViewModelProvider(
                fragment,
                ViewModelFactory(api)
            )[EvolutionViewModel::class.java]
            return vm
        }

    }


    /***
     * 分页数据方式1
     * page 当前页数
     *
     * _requestLiveData 请求列表数据
     */
    private var page = 1

    /**
     * Also decides hasMore: a page holding exactly 20 items is taken to mean more may follow.
     */
    val limit = 20

    var _requestLiveData = MutableLiveData<ListDataUiState<EvolutionItem>>()

    /**
     * The selected entry's id is sent as dataType, and the first entry starts selected.
     */
    val timeType = arrayListOf(
        CommonSelectData("HOUR", "小时", true, "1"),
        CommonSelectData("DAY", "日", false, "1")
    )

    var startTime = ""
    var endTime = ""

    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * The selected entry's name is lowercased into "pollutions", so "PM10" is sent as "pm10".
     */
    val factors: MutableList<MapModelData> = mutableListOf(
        MapModelData(1,"AQI",true),
        MapModelData(2,"PM2.5",false),
        MapModelData(3,"PM10",false),
        MapModelData(4,"NO2",false),
        MapModelData(5,"SO2",false),
        MapModelData(6,"CO",false),
        MapModelData(7,"O3",false),
        MapModelData(8,"TVOC",false),
    )

    fun refresh() {
        page = 1
        getList(true)
    }


    fun loadMore() {
        page += 1
        getList(false)
    }

    private fun getList(isRefresh: Boolean) {

        var json = JSONObject()
        json["cityName"] = AreaConfigure.cityName

        // first throws NoSuchElementException if no factor is selected, and only the first
        // selected factor is used.
        var data = factors.first {
            it.isSelect
        }

        json["pollutions"] = data.name.lowercase()

        val data1 = timeType.first {
            it.isSelect
        }

        json["dataType"] = data1.id
        json["page"] = page
        json["limit"] = limit
        // The range is sent only when startTime is non-empty, and endTime is sent alongside it
        // without its own check.
        if (!startTime.checkEmpty()){
            json["beginTime"] = startTime
            json["endTime"] = endTime
        }

        // Lowercasing "PM2.5" gives "pm2.5", which is rewritten here to "pm25".
        if (json["pollutions"] == "pm2.5") {
            json["pollutions"] = "pm25"
        }

        // hasMore is true only for exactly limit items, so 20 items gives true, while 19 items or
        // a null list gives false. isFirstEmpty can be true only on a refresh.
        request({ api.getEvolutionList(RequestBodyBuilder.build(json.toString())) }, { EvolutionList ->
            _requestLiveData.value = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = EvolutionList.list?.isNullOrEmpty() ?: true,
                hasMore = EvolutionList.list?.size == limit,
                isFirstEmpty = if (isRefresh) EvolutionList.list.isNullOrEmpty() else false,
                listData = EvolutionList.list ?: arrayListOf()
            )
        }, { it: AppException ->
            if (!isRefresh) page -= 1
            // On failure, listData is empty and isEmpty keeps the constructor's default.
            _requestLiveData.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf()
            )
        }, false)
    }
    /***
     * 分页数据方式1 end
     **/

    fun setTime(date: String) {
        // Without a "~", first and last are the same string, so startTime equals endTime; "a~b"
        // gives startTime "a" and endTime "b".
        var list = date.split("~")
        var hour = list.first() == list.last()
        startTime = list.first()
        endTime = list.last()

        refresh()

    }

    /**
     * Passes the api into the constructor and ignores modelClass.
     */
    class ViewModelFactory(private val api: CoordinationAPI) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EvolutionViewModel(api) as T
        }
    }
}
