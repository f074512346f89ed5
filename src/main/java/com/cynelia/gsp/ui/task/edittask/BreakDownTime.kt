/*
 * Pairs a time-range text with a frequency text and makes the pair Parcelable. writeToParcel
 * writes timeRange and then frequency. createFromParcel reads them back in that same order. The !!
 * holds because both fields are non-null strings.
 */
package com.cynelia.gsp.ui.task.edittask

import android.os.Parcel
import android.os.Parcelable

data class BreakDownTime(var timeRange: String, var frequency: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(timeRange)
        writeString(frequency)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakDownTime> = object : Parcelable.Creator<BreakDownTime> {
            override fun createFromParcel(source: Parcel): BreakDownTime =
                BreakDownTime(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<BreakDownTime?> = arrayOfNulls(size)
        }
    }
}
