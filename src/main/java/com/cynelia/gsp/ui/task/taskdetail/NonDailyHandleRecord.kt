/*
 * Carries one non-daily handling record (related patrol, creation time, content and attached
 * pictures) across Android Parcels. writeToParcel and createFromParcel must use the same order:
 * three strings, then a list-presence flag, the list size and each Pic.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable
import com.cynelia.gsp.data.Pic

data class NonDailyHandleRecord(var relatePatrol: String?, var createTime: String?, var content: String?, var attachmentList: List<Pic>?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relatePatrol)
        parcel.writeString(createTime)
        parcel.writeString(content)
        // presence flag, then size, then each picture
        val list = attachmentList
        if (list != null) {
            // 1 marks a non-null list; reading treats any nonzero flag as present.
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (pic in list) {
                // Each Pic writes itself with flags 0, and createFromParcel reads it back through
                // Pic.CREATOR, so the two formats must match.
                pic.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NonDailyHandleRecord> {
        override fun createFromParcel(parcel: Parcel): NonDailyHandleRecord {
            val relatePatrol = parcel.readString()
            val createTime = parcel.readString()
            val content = parcel.readString()
            val list: ArrayList<Pic>?
            if (parcel.readInt() != 0) {
                // Counts down from the written size: size 2 reads two Pics, and size 0 yields an
                // empty but non-null list.
                var size = parcel.readInt()
                list = ArrayList(size)
                while (size != 0) {
                    list.add(Pic.CREATOR.createFromParcel(parcel))
                    size--
                }
            } else {
                // A 0 flag restores null, which keeps a null list distinct from an empty one.
                list = null
            }
            return NonDailyHandleRecord(relatePatrol, createTime, content, list)
        }

        override fun newArray(size: Int): Array<NonDailyHandleRecord?> {
            return arrayOfNulls(size)
        }
    }

}
