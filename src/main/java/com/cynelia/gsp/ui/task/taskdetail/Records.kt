/*
 * Holds one record's attachments, text content, creation time, id and related patrol, and makes it
 * Parcelable so it can travel through Android Intents or Bundles. writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable
import com.cynelia.gsp.data.Pic

data class Records(
    var attachmentList: List<Pic>?,
    var content: String?,
    var createTime: String,
    var id: String,
    var relatePatrol: String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Records> {
        override fun createFromParcel(parcel: Parcel): Records {
            // A leading flag marks whether the list exists: 0 means null, and 1 is followed by a
            // count, so an empty list comes back empty rather than null.
            val attachmentList = if (parcel.readInt() != 0) {
                // Each Pic is read in turn by its own CREATOR, consuming exactly what
                // pic.writeToParcel wrote.
                List(parcel.readInt()) { Pic.CREATOR.createFromParcel(parcel) }
            } else {
                null
            }

            return Records(
                attachmentList,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Records?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        attachmentList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {pic ->
                pic.writeToParcel(dest, 0)
            }
        }?: run {
            dest.writeInt(0)
        }
        dest.writeString(content)
        dest.writeString(createTime)
        dest.writeString(id)
        dest.writeString(relatePatrol)
    }
}
