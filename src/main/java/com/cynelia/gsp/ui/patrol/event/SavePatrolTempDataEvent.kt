/*
 * Holds two millisecond timestamps and lets them pass through a Parcel.
 */
package com.cynelia.gsp.ui.patrol.event

import android.os.Parcel
import android.os.Parcelable

/**
 * Des 保存巡护的临时数据
 *
 */
data class SavePatrolTempDataEvent(var searchTimeMills: Long, var destroyTimeMills: Long) : Parcelable {
    /**
     * Reads the two longs in the order writeToParcel writes them, and swapping either side would
     * exchange the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(searchTimeMills)
        parcel.writeLong(destroyTimeMills)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This creator lets Android rebuild instances from a Parcel, for example from a Bundle or an
     * Intent extra.
     */
    companion object CREATOR : Parcelable.Creator<SavePatrolTempDataEvent> {
        override fun createFromParcel(parcel: Parcel): SavePatrolTempDataEvent {
            return SavePatrolTempDataEvent(parcel)
        }

        override fun newArray(size: Int): Array<SavePatrolTempDataEvent?> {
            return arrayOfNulls(size)
        }
    }
}
