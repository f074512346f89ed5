/*
 * Publishes the station history's loading flag, error and data list as a LiveData of itself, and
 * each setter posts this same instance. historyDataList has no custom setter, so a null list
 * passed to setHistoryDataListData clears the stored data. A non-null list is kept by reference
 * rather than copied.
 */
package com.cynelia.gsp.ui.environment.state

import androidx.lifecycle.LiveData
import com.cynelia.gsp.ui.environment.model.response.StationHistoryData

class StationHistoryViewState : LiveData<StationHistoryViewState>() {

    companion object {
        fun initial(): StationHistoryViewState {
            return StationHistoryViewState()
        }
    }

    var isLoading: Boolean = false

    var throwable: Throwable? = null

    var historyDataList: List<StationHistoryData>? = null

    /**
     * Keeps historyDataList as it is, so a loading or error update does not drop data already
     * shown.
     */
    fun setLoadingThrowable(isLoading: Boolean, throwable: Throwable?) {
        this.isLoading = isLoading
        this.throwable = throwable
        postValue(this)
    }

    fun setHistoryDataListData(isLoading: Boolean, throwable: Throwable?, list: List<StationHistoryData>?) {
        this.isLoading = isLoading
        this.throwable = throwable
        this.historyDataList = list
        postValue(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StationHistoryViewState

        if (isLoading != other.isLoading) return false
        if (throwable != other.throwable) return false
        if (historyDataList != other.historyDataList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (historyDataList?.hashCode() ?: 0)
        return result
    }

}
