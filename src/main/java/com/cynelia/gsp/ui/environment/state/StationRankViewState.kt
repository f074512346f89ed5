/*
 * Holds the station ranking list with its loading and error state as a LiveData of itself, and
 * sorts that list in place by a pollutant's rank or value. The setter copies each incoming list
 * into an ArrayList it owns, which the sort later casts to MutableList. setCompareStationList
 * stores a list and sorts it by AQI, while handleCompareStationByPolluteType re-sorts the stored
 * list by another type. Each public update ends with postValue(this), so observers get this same
 * instance after the sort has finished.
 */
package com.cynelia.gsp.ui.environment.state

import androidx.lifecycle.LiveData
import com.cynelia.gsp.ui.environment.adapter.StationRankListAdapter
import com.cynelia.gsp.ui.environment.model.response.StationRankModel

class StationRankViewState : LiveData<StationRankViewState>() {

    companion object {
        fun initial(): StationRankViewState {
            return StationRankViewState()
        }
    }

    var isLoading: Boolean = false

    var throwable: Throwable? = null

    var stationList: List<StationRankModel>? = null
        set(value) {
            // Null is ignored and the old list kept; copying keeps the sort from altering the
            // caller's list.
            value?.let {
                field = ArrayList<StationRankModel>().apply {
                    addAll(it)
                }
            }
        }

    fun setLoadingThrowable(isLoading: Boolean, throwable: Throwable?) {
        this.isLoading = isLoading
        this.throwable = throwable
        postValue(this)
    }

    fun setStationListResult(isLoading: Boolean, throwable: Throwable?, stationList: List<StationRankModel>?) {
        this.isLoading = isLoading
        this.throwable = throwable
        this.stationList = stationList
        postValue(this)
    }

    /**
     * Always starts sorted by AQI, whatever type was shown before.
     */
    fun setCompareStationList(listType: Int, stationList: List<StationRankModel>, isUp: Boolean) {
        this.stationList = stationList
        sortCompareStationByPolluteType(listType, "AQI", isUp)
        postValue(this)
    }

    fun handleCompareStationByPolluteType(listType: Int, type: String, isUp: Boolean) {
        sortCompareStationByPolluteType(listType, type, isUp)
        postValue(this)
    }

    // listType 0 sorts by rank, otherwise by value; missing values fall back to 999 (ascending) or 0
    fun sortCompareStationByPolluteType(listType: Int, type: String, isUp: Boolean) {
        // A missing or empty list has nothing to sort; the callers still post.
        if (stationList == null || (stationList?.isEmpty() != false)) return

        // The ascending branch compares left to right, and the descending branch swaps the
        // arguments instead. The list sort is stable, so stations with equal keys keep their prior
        // order.
        if (isUp) {
            stationList?.let { list ->
                if (list.size > 1) {
                    (list as MutableList<StationRankModel>).sortWith(Comparator { leftHand, rightHand ->
                        compareValues(if (listType == 0) {
                            // Ranks are parsed as floats with no fallback. compareValues puts null
                            // before any number, so a station with a missing or non-numeric rank
                            // comes first here and last in the descending branch.
                            StationRankListAdapter.getRank(type, leftHand).orEmpty().toFloatOrNull()
                        } else {
                            // Example: values "12", "" and "30" become 12, 999 and 30, giving the
                            // order 12, 30, then the station with no value.
                            StationRankListAdapter.getValue(type, leftHand).orEmpty().toFloatOrNull()
                                    ?: if (isUp) 999F else 0F
                        }, if (listType == 0) {
                            StationRankListAdapter.getRank(type, rightHand).orEmpty().toFloatOrNull()
                        } else {
                            StationRankListAdapter.getValue(type, rightHand).orEmpty().toFloatOrNull()
                                    ?: if (isUp) 999F else 0F
                        })
                    })
                }
            }
        } else {
            stationList?.let { list ->
                if (list.size > 1) {
                    (list as MutableList<StationRankModel>).sortWith(Comparator { leftHand, rightHand ->
                        compareValues(if (listType == 0) {
                            StationRankListAdapter.getRank(type, rightHand).orEmpty().toFloatOrNull()
                        } else {
                            // isUp is false here, so a missing value counts as 0; with the swapped
                            // arguments, "12", "" and "30" sort as 30, 12, then the station with
                            // no value.
                            StationRankListAdapter.getValue(type, rightHand).orEmpty().toFloatOrNull()
                                    ?: if (isUp) 999F else 0F
                        }, if (listType == 0) {
                            StationRankListAdapter.getRank(type, leftHand).orEmpty().toFloatOrNull()
                        } else {
                            StationRankListAdapter.getValue(type, leftHand).orEmpty().toFloatOrNull()
                                    ?: if (isUp) 999F else 0F
                        })
                    })
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StationRankViewState

        if (isLoading != other.isLoading) return false
        if (throwable != other.throwable) return false
        if (stationList != other.stationList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isLoading.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + (stationList?.hashCode() ?: 0)
        return result
    }
}
