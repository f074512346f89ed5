/*
 * Holds one daily handling entry with its nested Records list and makes it Parcelable, so the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: two nullable
 * strings, a count, that many Records, then two strings.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

data class DailyHandleRecord(
    var currentProcessColor: String?,
    var currentTag: String?,
    var handlingRecords: List<Records>,
    var process: String,
    var processingTime: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        mutableListOf<Records>().apply {
            // The count written before the elements says how many Records to read back; a list of
            // 3 is stored as 3 followed by three Records.
            parcel.readInt().let {
                repeat(it) {
                    add(Records.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentProcessColor)
        parcel.writeString(currentTag)
        parcel.writeInt(handlingRecords.size)
        handlingRecords.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(process)
        parcel.writeString(processingTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR by this name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DailyHandleRecord> {
        override fun createFromParcel(parcel: Parcel): DailyHandleRecord {
            return DailyHandleRecord(parcel)
        }

        override fun newArray(size: Int): Array<DailyHandleRecord?> {
            return arrayOfNulls(size)
        }
    }

}
