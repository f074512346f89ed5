/*
 * Holds the result of a saved patrol (report count, event and stagnation points, distance, timing
 * and file paths) and lets Android pass it between components as a Parcelable. The secondary
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.cynelia.gsp.ui.patrol.model.response

import android.os.Parcel
import android.os.Parcelable

import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew

class SavePatrolResponse(
    val gridEventReportNum: Int,
    val gridEventReportPoints: ArrayList<PatrolEventPointModel>?,
    val id: Long,
    val patrolDistance: Double?,
    val stagnationPoints: ArrayList<StagnationPointNew>?,
    val totalUseTime: String,
    val trajectoryUrl: String?,
    var startTime: String,
    var localPath: String?
) : Parcelable {
    /**
     * A null patrolDistance is written as 0.0 and comes back as 0.0, and a null trajectoryUrl or
     * localPath comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),

        parcel.createTypedArrayList(PatrolEventPointModel.CREATOR),

        parcel.readLong(),

        parcel.readDouble(),

        parcel.createTypedArrayList(StagnationPointNew.CREATOR),

        parcel.readString() ?: "0",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = with(parcel) {
        writeInt(gridEventReportNum)
        // A null list is written as a -1 length marker, which createTypedArrayList reads back as
        // null.
        writeTypedList(gridEventReportPoints)
        writeLong(id)
        writeDouble(patrolDistance ?: 0.0)
        writeTypedList(stagnationPoints)
        writeString(totalUseTime)
        writeString(trajectoryUrl)
        writeString(startTime)
        writeString(localPath)
    }

    companion object CREATOR : Parcelable.Creator<SavePatrolResponse> {
        override fun createFromParcel(parcel: Parcel): SavePatrolResponse = SavePatrolResponse(parcel)
        override fun newArray(size: Int): Array<SavePatrolResponse?> = arrayOfNulls(size)
    }

}
