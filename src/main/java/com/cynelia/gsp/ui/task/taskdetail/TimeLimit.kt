/*
 * Carries two optional time strings, an end time and a start time, and lets Android pass them
 * between components as a Parcelable. writeToParcel and createFromParcel must keep the same field
 * order.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

data class TimeLimit(
    var timeLimitEndTime: String?,
    var timeLimitStartTime: String?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<TimeLimit> {
        override fun createFromParcel(parcel: Parcel): TimeLimit {
            // Reads back in write order, end time first. Changing the order on one side only would
            // swap the two values.
            return TimeLimit(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TimeLimit?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeLimitEndTime)
        parcel.writeString(timeLimitStartTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
