/*
 * Fetches environment-monitoring data from the repository's remote source, cast to
 * EnvironmentDataSource, and publishes the results to the UI through LiveData fields and two
 * lazily built view-state holders. Most methods hand a suspend call, a success handler and a
 * failure handler to the library's request helper, with a final flag for loading. The
 * station-detail method instead runs its four calls itself in viewModelScope. Loading and error
 * status for the detail, wind and rank requests goes through loadingLiveData, while station-list
 * results go through stateLiveData.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.MapStationDetail
import com.cynelia.gsp.data.StationInfo
import com.cynelia.gsp.data.WeatherData
import com.cynelia.gsp.data.WindInfo
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.model.response.StationListPollutantResponse
import com.cynelia.gsp.ui.environment.state.EnvironmentViewState
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.library.UnifyManager
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

import kotlinx.coroutines.launch

import timber.log.Timber

class EnvironmentViewModel(
    private val environmentRepo: EnvironmentRepository
) : BaseViewModel() {
    /**
     * Created from the given initializer on first access, then reused for the life of the view
     * model.
     */
    val stateLiveData: EnvironmentViewState by lazy(EnvironmentViewModelStateLiveDataClosure2)

    val loadingLiveData: LoadingViewState by lazy(EnvironmentViewModelLoadingLiveDataClosure2)

    /**
     * 站点的污染物实况
     */
    val realTimeMonitorPollutantLiveData: MutableLiveData<StationInfo> = MutableLiveData()

    /**
     * 站点的气象实况
     */
    val realTimeMonitorWeatherLiveData: MutableLiveData<WeatherData> = MutableLiveData()

    /**
     * 24小时污染物变化
     */
    val pollutantTrendLiveData: MutableLiveData<ArrayList<AQIData>> = MutableLiveData()

    /**
     * 站点基础信息
     */
    val stationDetailLiveData: MutableLiveData<MapStationDetail> = MutableLiveData()

    /**
     * 风场
     */
    val windDataLiveData: MutableLiveData<ArrayList<WindInfo>> = MutableLiveData()

    /**
     * 站点排名统计
     */
    val stationRankStatisticsLiveData: MutableLiveData<StationRankStatisticsResponse> = MutableLiveData()

    /**
     * 污染物站点列表
     */
    val stationListPollutantLiveData: MutableLiveData<List<StationListPollutantResponse>> = MutableLiveData()


    /**
     * Queries stations for the configured city code and the current user id, passing null as the
     * first argument. On success the result goes in the third slot of setStationListResult; on
     * failure the cause goes in the second slot.
     */
    fun requestStationList() {
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).getStationList(
                null,
                AreaConfigure.cityCode,
                TempInfo.userId.toString()
            )
        }, {
            stateLiveData.setStationListResult(false, null, it)
        }, {
            stateLiveData.setStationListResult(false, it.cause, null)
        }, false)
    }

    /**
     * The user id is sent as a string with the station code, and the closure objects passed after
     * the call handle the outcome.
     */
    fun requestFocusStation(stationCode: String) {
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).focusStation(
                TempInfo.userId.toString(),
                stationCode
            )
        }, EnvironmentViewModelRequestFocusStationClosure2, EnvironmentViewModelRequestFocusStationClosure3, false)
    }

    /**
     * Takes the same arguments as requestFocusStation but calls cancelFocusStation.
     */
    fun requestCancelFocusStation(stationCode: String) {
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).cancelFocusStation(
                TempInfo.userId.toString(),
                stationCode
            )
        }, EnvironmentViewModelRequestCancelFocusStationClosure2, EnvironmentViewModelRequestCancelFocusStationClosure3, false)
    }

    /**
     * 获取风场数据
     */
    fun requestWindData(url: String) {
        // A failure only reports errorMsg and clears loading, so windDataLiveData keeps its last
        // posted value.
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).getWindData(url)
        }, {
            windDataLiveData.postValue(it)
        }, {
            loadingLiveData.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }

    /**
     * 获取站点详细信息（站点污染物实况，气象数据实况，24h污染物趋势）
     * stationCode 站点编号
     */
    fun requestStationDetail(stationCode: String) {
        // The four calls run one after another in a single coroutine, so each field is posted as
        // soon as its own response arrives.
        viewModelScope.launch {
            try {
                // Collects messages from responses that are neither 200 nor 401. The first call
                // assigns its message, and the later calls append ",message".
                var error = ""
                loadingLiveData.setLoadingThrowable(true, null)
                (environmentRepo.remoteDataSource as EnvironmentDataSource).getRealTimeMonitorPollutant(stationCode)
                    .run {
                        when (code) {
                            200 -> realTimeMonitorPollutantLiveData.postValue(data)
                            // A 401 logs the user out, but the remaining calls still run.
                            401 -> requestStationDetailError()
                            else -> error = message ?: ""
                        }
                    }
                (environmentRepo.remoteDataSource as EnvironmentDataSource).getRealTimeMonitorWeather(stationCode)
                    .run {
                        when (code) {
                            200 -> realTimeMonitorWeatherLiveData.postValue(data)
                            401 -> requestStationDetailError()
                            else -> error += ",$message"
                        }
                    }
                (environmentRepo.remoteDataSource as EnvironmentDataSource).getPollutant24Trend(stationCode)
                    .run {
                        when (code) {
                            200 -> pollutantTrendLiveData.postValue(data)
                            401 -> requestStationDetailError()
                            else -> error += ",$message"
                        }
                    }
                (environmentRepo.remoteDataSource as EnvironmentDataSource).getStationDetail(stationCode)
                    .run {
                        when (code) {
                            200 -> stationDetailLiveData.postValue(data)
                            401 -> requestStationDetailError()
                            else -> error += ",$message"
                        }
                    }
                // Reached after all four calls finish. If the pollutant call fails with "timeout",
                // the trend call fails with "busy" and the others succeed, this passes
                // "timeout,busy". If all four succeed, it passes "".
                loadingLiveData.setLoadingThrowable(false, error)
            } catch (e: Exception) {
                // A thrown exception skips every call after the one that failed. Only its message
                // is shown, and any fields posted before it stay posted.
                Timber.d(e)
                loadingLiveData.setLoadingThrowable(false, e.message)
            }
        }
    }

    /**
     * A 401 from any detail call ends the session through the shared UnifyManager instance.
     */
    private fun requestStationDetailError() {
        UnifyManager.instance.logout()
    }

    /**
     * 获取站点排名统计
     */
    fun getStationRankStatistics(areaCode: String) {
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).getStationRankStatistics(areaCode)
        }, {
            stationRankStatisticsLiveData.postValue(it)
        }, {
            // A failure clears loading with a null message, and stationRankStatisticsLiveData
            // stays unchanged.
            loadingLiveData.setLoadingThrowable(false, null)
        }, false)
    }

    /**
     * isShowLoading is passed on as request's loading flag, and failures are left to the closure
     * object.
     */
    fun getStationListPollutant(isShowLoading: Boolean, pollutant: String, areaName: String, stationType: ArrayList<String>) {
        request({
            (environmentRepo.remoteDataSource as EnvironmentDataSource).getStationListPollutant(pollutant, areaName, stationType)
        }, {
            stationListPollutantLiveData.postValue(it)
        }, EnvironmentViewModelGetStationListPollutantClosure3, isShowLoading)
    }
}
