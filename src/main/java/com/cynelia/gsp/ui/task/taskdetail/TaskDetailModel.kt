/*
 * Carries a task's detail fields and converts them to and from an Android Parcel so the object can
 * be passed between components. writeToParcel writes every field in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any field
 * added, removed or reordered must change on both sides the same way. Otherwise each later read
 * lands on the wrong bytes and fields get misaligned values or reading fails.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

import com.cynelia.gsp.data.Grids
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.ui.task.edittask.BreakDownTime

import java.util.ArrayList

data class TaskDetailModel(
    var appReceiverList: List<String>?,
    var attachmentList: List<Pic>?,
    var breakDownTimeList: List<BreakDownTime>?,
    var content: String?,
    var createTime: String?,
    var currentProcessColor: String?,
    var dailyHandleRecords: List<DailyHandleRecord>?,
    var frequency: String?,
    var gridCode: String?,
    var gridName: String?,
    var gridPersonnelList: List<Grids>?,
    var id: String?,
    var isTimeOut: String?,
    var name: String?,
    var nonDailyHandleRecords: NonDailyHandleRecord?,
    var overseeOperatorList: List<OverseeOperator>?,
    var registerPersonnel: String?,
    var receiverLabelName: String?,
    var registrarHandlingRecords: List<RegistrarHandlingRecord>?,
    var star: String?,
    var status: String,
    var statusName: String,
    var taskInterval: String?,
    var taskIntervalName: String?,
    var taskPriority: String?,
    var taskPriorityName: String?,
    var timeLimitList: TimeLimit?,
    var type: String,
    var typeName: String,
    var updateTime: String?
) : Parcelable {
    // Lists and nested objects are preceded by a presence flag; a zero flag means null.
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // The size written after the flag sets how many elements follow: a size of 3 reads
            // three Pic records in a row. A size of 0 gives an empty list rather than null, so an
            // empty list and a null list stay distinct after the round trip.
            val size = parcel.readInt()
            ArrayList<Pic>(size).apply {
                // The loop variable is unused, and downTo only repeats the read size times. The
                // elements keep their written order because each one is appended as it is read.
                for (i in size downTo 1) {
                    add(Pic.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<BreakDownTime>(size).apply {
                for (i in size downTo 1) {
                    add(BreakDownTime.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<DailyHandleRecord>(size).apply {
                for (i in size downTo 1) {
                    add(DailyHandleRecord.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<Grids>(size).apply {
                for (i in size downTo 1) {
                    add(Grids.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A single nested object has only the presence flag before its own fields, with no
            // size.
            NonDailyHandleRecord.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<OverseeOperator>(size).apply {
                for (i in size downTo 1) {
                    add(OverseeOperator.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<RegistrarHandlingRecord>(size).apply {
                for (i in size downTo 1) {
                    add(RegistrarHandlingRecord.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // timeLimitList is read as one TimeLimit object, not a list, so it uses the flag
            // without a size.
            TimeLimit.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * The flags argument is ignored and nested items are always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // appReceiverList has no presence flag because writeStringList encodes null itself, which
        // is the form createStringArrayList expects when reading.
        parcel.writeStringList(appReceiverList)
        attachmentList?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            // The index from withIndex is discarded. Iteration order decides the element order the
            // constructor rebuilds.
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        breakDownTimeList?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(content)
        parcel.writeString(createTime)
        parcel.writeString(currentProcessColor)
        dailyHandleRecords?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(frequency)
        parcel.writeString(gridCode)
        parcel.writeString(gridName)

        gridPersonnelList?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(id)
        parcel.writeString(isTimeOut)
        parcel.writeString(name)

        // Flag 1 is followed directly by the object's own fields. The constructor reads them
        // through NonDailyHandleRecord.CREATOR with no size in between.
        nonDailyHandleRecords?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        overseeOperatorList?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(registerPersonnel)
        parcel.writeString(receiverLabelName)

        registrarHandlingRecords?.run {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            for ((_, item) in this.withIndex()) {
                item.writeToParcel(parcel, 0)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        parcel.writeString(star)
        // status, statusName, type and typeName are non-null properties, and the constructor reads
        // them back with !!.
        parcel.writeString(status)
        parcel.writeString(statusName)
        parcel.writeString(taskInterval)
        parcel.writeString(taskIntervalName)
        parcel.writeString(taskPriority)
        parcel.writeString(taskPriorityName)

        timeLimitList?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        // The last three strings are type, typeName and updateTime, and they must stay last to
        // match the constructor's closing reads.
        parcel.writeString(type)
        parcel.writeString(typeName)
        parcel.writeString(updateTime)
    }

    /**
     * 0 declares that the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, so this companion
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<TaskDetailModel> {
        override fun createFromParcel(parcel: Parcel): TaskDetailModel {
            return TaskDetailModel(parcel)
        }

        /**
         * Creates an array of the requested length with every slot null, for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<TaskDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
