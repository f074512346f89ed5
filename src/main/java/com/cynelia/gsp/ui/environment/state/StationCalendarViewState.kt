/*
 * Publishes the station calendar's loading flag, error and month list as a LiveData of itself, and
 * both setters assign fields and then post this same instance. setMonthListData routes the months
 * through a setter that stores them in reverse order. setLoadingThrowable leaves the stored months
 * in place.
 */
package com.cynelia.gsp.ui.environment.state

import androidx.lifecycle.LiveData
import com.cynelia.gsp.ui.environment.model.response.StationCalendarMonth

class StationCalendarViewState : LiveData<StationCalendarViewState>() {

    companion object {
        fun initial(): StationCalendarViewState {
            return StationCalendarViewState()
        }
    }

    var isLoading: Boolean = false

    var throwable: Throwable? = null

    var months: List<StationCalendarMonth>? = null
        set(value) {
            // Null is ignored and the old list kept; otherwise a reversed copy is stored, e.g.
            // [Jan, Feb, Mar] becomes [Mar, Feb, Jan], and the caller's list is left unchanged.
            value?.let {
                field = ArrayList<StationCalendarMonth>().apply {
                    for (month in it.reversed()) {
                        add(month)
                    }
                }
            }
        }

    fun setLoadingThrowable(isLoading: Boolean, throwable: Throwable?) {
        this.isLoading = isLoading
        this.throwable = throwable
        postValue(this)
    }

    fun setMonthListData(isLoading: Boolean, throwable: Throwable?, months: List<StationCalendarMonth>?) {
        this.isLoading = isLoading
        this.throwable = throwable
        this.months = months
        postValue(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StationCalendarViewState

        if (isLoading != other.isLoading) return false
        if (throwable != other.throwable) return false
        // Compares the stored reversed copies, not the lists the callers passed in.
        if (months != other.months) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (months?.hashCode() ?: 0)
        return result
    }
}
