/*
 * Loads station ranking lists from the home repository's remote source and writes the results into
 * one lazily created view state. The three list loaders follow one pattern: optionally flag
 * loading, run the call through request, then write either the list or the error cause with
 * loading cleared. The comparison loader never touches the loading flag, sends its result to a
 * separate compare setter, and reports failure as a toast instead of through the state.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.ui.environment.model.request.GetCompareStationListPollutantRequest
import com.cynelia.gsp.ui.environment.model.response.StationRankModel
import com.cynelia.gsp.ui.environment.state.StationRankViewState
import com.cynelia.gsp.ui.home.HomeDataSource
import com.cynelia.gsp.ui.home.HomeRepository
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class StationRankListViewModel(private val homeManager: HomeRepository) : BaseViewModel() {

    /**
     * Created on first access so the view can observe it before any request runs; all four loaders
     * write into this same object.
     */
    val stateLiveData by lazy {
        StationRankViewState.initial()
    }

    /**
     * 自己关注站点排名榜
     */
    fun requestFocusStationRankList(
        isNeedLoading: Boolean,
        dataType: String,
        beginTime: String,
        endTime: String,
        pollution: String
    ) {
        // When false, the previous content stays as it is and only the final result updates the
        // state.
        if (isNeedLoading) {
            stateLiveData.setLoadingThrowable(true, null)
        }
        // City code and user id are read from global config at call time, so the ranking follows
        // whichever area and user are current.
        request({

                (homeManager.remoteDataSource as HomeDataSource).getFocusStationRankList(
                    AreaConfigure.cityCode,
                    dataType,
                    beginTime,
                    endTime,
                    pollution,
                    TempInfo.userId
                )
            },

            {

                stateLiveData.setStationListResult(false, null, it.list)

            },

            {
                // Failure clears loading and publishes a null list next to the cause, so observers
                // must handle a null list.
                stateLiveData.setStationListResult(false, it.cause, null)
            },
            false
        )
    }

    /**
     * 获取城市排名
     */
    fun requestCityStationRankList(
        isNeedLoading: Boolean,
        dataType: String,
        isCity: Boolean,
        name: String
    ) {
        if (isNeedLoading) {
            stateLiveData.setLoadingThrowable(true, null)
        }
        request({

                (homeManager.remoteDataSource as HomeDataSource).getCityStationRankList(
                    isCity,
                    name,
                    dataType
                )
            },

            {

                stateLiveData.setStationListResult(false, null, it.list)

            },

            {
                stateLiveData.setStationListResult(false, it.cause, null)
            },
            false
        )

    }


    /**
     * 获取网格排名
     */

    fun requestMicroStationRankList(
        isNeedLoading: Boolean,
        dataType: String,
        isCity: Boolean,
        areaCode: String
    ) {
        if (isNeedLoading) {
            stateLiveData.setLoadingThrowable(true, null)
        }
        request({

                (homeManager.remoteDataSource as HomeDataSource).getMicroStationRankList(
                    isCity,
                    areaCode,
                    dataType
                )
            },

            {

                // Unlike the other loaders, a null response or null list becomes an empty list, so
                // success never publishes null here.
                stateLiveData.setStationListResult(false, null, it?.list ?: ArrayList())

            },

            {
                stateLiveData.setStationListResult(false, it.cause, null)
            },
            false
        )

    }

    //站点对比
    fun requestCompareStationListPollutant(
        type: Int,
        isUpRank: Boolean,
        list: List<GetCompareStationListPollutantRequest>
    ) {
        // Type and isUpRank are passed through unchanged so the state knows which comparison and
        // sort order the list belongs to; errors only post errorMsg to the toast channel.
        request(
            {
                (homeManager.remoteDataSource as HomeDataSource).getCompareStationListPollutant(
                    list
                )
            },
            success = {
                stateLiveData.setCompareStationList(type, it as List<StationRankModel>, isUpRank)
            },
            error = {
                uiChange.toast.postValue(it.errorMsg)
            },
            isShowDialog = true
        )
    }
}
