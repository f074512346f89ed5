/*
 * Holds the environment screen's loading flag, error and station list in one LiveData that
 * publishes itself. Each setter method assigns fields and then calls postValue(this), so observers
 * always receive this same mutable instance rather than a snapshot. A new response reported
 * through setStationListResult is stored in stationListResponse, whose setter forwards the
 * response's list into the filtering stationList setter. postValue hands the value to the main
 * thread, so it may be called from a background thread, and several posts made before delivery
 * reach observers as one.
 */
package com.cynelia.gsp.ui.environment.state

import androidx.lifecycle.LiveData
import com.cynelia.gsp.data.response.GetStationListResponse
import com.cynelia.gsp.data.response.MapStationModel

class EnvironmentViewState : LiveData<EnvironmentViewState>() {

    companion object {
        fun initial(): EnvironmentViewState {
            return EnvironmentViewState()
        }
    }

    var isLoading: Boolean = false

    var throwable: Throwable? = null

    var stationList: List<MapStationModel>? = null
        set(value) {
            // A null assignment is ignored and the previous filtered list stays; a coordinate such
            // as "0.0" is kept, because only the exact text "0" is rejected.
            value?.let {
                // keep only stations with usable, non-zero coordinates
                field = ArrayList<MapStationModel>().apply {
                    addAll(it.filter {
                        !it.latitude.isNullOrEmpty() && !it.longitude.isNullOrEmpty()
                                && it.latitude != "0" && it.longitude != "0"
                    })
                }
            }
        }
    var stationListResponse: GetStationListResponse? = null
        set(value) {
            field = value
            // A null response is stored but leaves stationList as it was.
            value?.let {
                stationList = it.stationList
            }
        }

    fun setLoadingThrowable(isLoading: Boolean, throwable: Throwable?) {
        this.isLoading = isLoading
        this.throwable = throwable
        postValue(this)
    }

    fun setStationListResult(isLoading: Boolean, throwable: Throwable?, stationListResponse: GetStationListResponse?) {
        this.isLoading = isLoading
        this.throwable = throwable
        this.stationListResponse = stationListResponse
        postValue(this)
    }

    /**
     * stationList is not compared, since it is derived from stationListResponse.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EnvironmentViewState

        if (isLoading != other.isLoading) return false
        if (throwable != other.throwable) return false
        if (stationListResponse != other.stationListResponse) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (stationListResponse?.hashCode() ?: 0)
        return result
    }
}
