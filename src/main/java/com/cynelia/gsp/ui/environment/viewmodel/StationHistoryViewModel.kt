/*
 * Runs two remote requests for an environment screen: paged history readings for one station, and
 * the station dropdown list. Each request publishes its loading flag, result and error into its
 * own lazily created view state. Both calls reach the repository's remote data source through a
 * cast, so that source must be an EnvironmentDataSource. The nested factory supplies the
 * repository, which the constructor needs.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.response.GetStationListResponse
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.model.response.StationHistoryDataResponse
import com.cynelia.gsp.ui.environment.state.EnvironmentViewState
import com.cynelia.gsp.ui.environment.state.StationHistoryViewState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.network.AppException

class StationHistoryViewModel(private val environmentRepository: EnvironmentRepository) : BaseViewModel() {

    /**
     * Created by initial() on first access; history loading, list and error updates all go here.
     */
    val stateLiveData: StationHistoryViewState by lazy {
        StationHistoryViewState.initial()
    }
    //站点列表数据
    val stationListLiveData: EnvironmentViewState by lazy {
        EnvironmentViewState.initial()
    }

    fun requestStationHistoryDataList(
        isShowLoading: Boolean,
        pageIndex: Int,
        pageSize: Int,
        isHour: Boolean,
        type: String,
        beginTime: String,
        endTime: String,
        stationCode: String
    ) {
        // The loading flag is set only when the caller asks for it, but both outcome callbacks
        // below clear it by passing false.
        if (isShowLoading) {
            stateLiveData.setLoadingThrowable(true, null)
        }
        // Success passes only response.list with no error; failure passes the exception with a
        // null list.
        request(
            {
                (environmentRepository.remoteDataSource as EnvironmentDataSource).getStationHistory(
                    pageIndex, pageSize,
                    beginTime, endTime,
                    isHour, type, stationCode
                )
            },
            { response: StationHistoryDataResponse ->
                stateLiveData.setHistoryDataListData(false, null, response.list)
            },
            { appException: AppException ->
                stateLiveData.setHistoryDataListData(false, appException, null)
            },
            false)
    }

    /**
     *  请求站点下拉列表
     */
    fun requestStationList() {
        // Unlike the history request, this one always shows loading.
        stationListLiveData.setLoadingThrowable(true, null)
        // The station list is scoped by the configured city code and the user id as a string, with
        // null as the first argument. The failure callback passes the exception's cause, not the
        // AppException itself.
        request(
            { (environmentRepository.remoteDataSource as EnvironmentDataSource).getStationList(
                null,
                AreaConfigure.cityCode,
                TempInfo.userId.toString()
            ) },
            { response: GetStationListResponse ->
                //请求成功回调
                stationListLiveData.setStationListResult(false,null, response)
            },
            { appException: AppException ->
                //请求失败回调
                stationListLiveData.setStationListResult(false,appException.cause, null)
            },
            false
        )
    }

    class StationHistoryViewModelFactory(private val environmentRepo: EnvironmentRepository) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns a StationHistoryViewModel whatever modelClass is asked for, through an
            // unchecked cast to T.
            return StationHistoryViewModel(environmentRepo) as T
        }
    }


}
