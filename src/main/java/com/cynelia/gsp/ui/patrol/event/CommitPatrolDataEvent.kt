/*
 * Carries a finished patrol's start and end times, distance, file path and task ids, plus two
 * optional strings, and can be written to and rebuilt from a Parcel. The order of fields in
 * writeToParcel must match the order in which the Parcel constructor reads them. Otherwise the
 * values land in the wrong fields or the read fails.
 */
package com.cynelia.gsp.ui.patrol.event

import android.os.Parcel
import android.os.Parcelable

class CommitPatrolDataEvent(
    val startTimeMills: Long,
    val endTimeMills: Long,
    val distance: Double,
    var filePath: String,
    val taskIds: ArrayList<String>?
) : Parcelable {
    var showTimeStr: String? = null
    var fileUrl: String? = null


    /**
     * Reads the fields in the exact order writeToParcel writes them. A null from readString
     * becomes an empty file path, while a null id list stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.createStringArrayList() as ArrayList<String>?
    ) {
        showTimeStr = parcel.readString()
        fileUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTimeMills)
        parcel.writeLong(endTimeMills)
        parcel.writeDouble(distance)
        parcel.writeString(filePath)
        parcel.writeStringList(taskIds)
        parcel.writeString(showTimeStr)
        parcel.writeString(fileUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommitPatrolDataEvent> {
        override fun createFromParcel(parcel: Parcel): CommitPatrolDataEvent {
            return CommitPatrolDataEvent(parcel)
        }

        override fun newArray(size: Int): Array<CommitPatrolDataEvent?> {
            return arrayOfNulls(size)
        }
    }
}
