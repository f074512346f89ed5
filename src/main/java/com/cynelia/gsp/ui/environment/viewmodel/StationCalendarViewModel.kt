/*
 * Requests a station calendar for a time range and pollutant, then writes either the returned
 * months or the error's cause into a single lazily created view state. The nested factory builds
 * the view model with its repository.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.ui.environment.EnvironmentDataSource
import com.cynelia.gsp.ui.environment.EnvironmentRepository
import com.cynelia.gsp.ui.environment.state.StationCalendarViewState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class StationCalendarViewModel(
    private val environmentRepository: EnvironmentRepository
) : BaseViewModel() {

    val stateLiveData: StationCalendarViewState by lazy {
        StationCalendarViewState.initial()
    }

    class StationCalendarViewModelFactory(
        private val environmentRepo: EnvironmentRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a StationCalendarViewModel from the stored
            // repository.
            return StationCalendarViewModel(environmentRepo) as T
        }
    }

    fun requestStationCalendar(
        isNeedLoading: Boolean,
        beginTime: String,
        endTime: String,
        pollution: String
    ) {
        // The loading state is set only on request; the success and error callbacks both pass
        // false as the first argument.
        if (isNeedLoading) {
            stateLiveData.setLoadingThrowable(true, null)
        }
        // The city is read from AreaConfigure when the block runs, and the remote data source must
        // be an EnvironmentDataSource or the cast fails.
        request(
            block = {
                val envDataSource = (environmentRepository.remoteDataSource as EnvironmentDataSource)//获取监测设备日历数据源
                val cityName = AreaConfigure.cityName
                envDataSource.getStationCalendar(beginTime, endTime, pollution, cityName)
            },
            success = {
                stateLiveData.setMonthListData(false, null, it.months)
            },
            error = {
                stateLiveData.setMonthListData(false, it.cause, null)
            },
            isShowDialog = false
        )
    }
}
