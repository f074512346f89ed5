/*
 * Holds one sign record and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * or later fields are read from the wrong bytes. The nullable coordinates and the attachment list
 * each start with a presence flag: 1 means a value follows and 0 means null. The list then writes
 * its size and each SignPicture through that class's own parcel methods.
 */
package com.cynelia.gsp.data

import android.os.Parcel
import android.os.Parcelable

data class SignItem(
    var address: String?="",
    var createTime: String?="",
    var dateOfWeek: String?="",
    var id: Long=0,
    var latitude: Double?=0.0,
    var longitude: Double?=0.0,
    var reason: String?="",
    var status: String?="",
    var userId: Long,
    var attachmentList: ArrayList<SignPicture>?,
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<SignItem> {
        override fun createFromParcel(parcel: Parcel): SignItem {
            val address = parcel.readString()
            val createTime = parcel.readString()
            val dateOfWeek = parcel.readString()
            val id = parcel.readLong()
            // A flag of 0 restores null, and the double is read only after a non-zero flag. This
            // mirrors the 1/0 flag written in writeToParcel.
            val latitude = if (parcel.readInt() != 0) parcel.readDouble() else null
            val longitude = if (parcel.readInt() != 0) parcel.readDouble() else null
            val reason = parcel.readString()
            val status = parcel.readString()
            // This slot holds userId, which writeToParcel writes right after status.
            val id2 = parcel.readLong()
            var list: ArrayList<SignPicture>? = null
            // A flag of 0 gives back a null list, not an empty one. For example, the ints 1 and 2
            // are followed by two pictures.
            if (parcel.readInt() != 0) {
                var size: Int = parcel.readInt()
                list = ArrayList<SignPicture>(size)
                // Each pass reads one picture, so exactly size pictures are consumed. A size of 0
                // gives an empty list.
                while (size != 0) {
                    list.add(SignPicture.CREATOR.createFromParcel(parcel))
                    size--
                }
            }
            return SignItem(address,createTime,dateOfWeek,id,latitude,longitude,reason,status,id2,list)
        }
        override fun newArray(size: Int): Array<SignItem?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(createTime)
        parcel.writeString(dateOfWeek)
        parcel.writeLong(id)
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        }else{
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude!!)
        }
        else{
            parcel.writeInt(0)
        }
        parcel.writeString(reason)
        parcel.writeString(status)
        parcel.writeLong(userId)
        // The list writes a presence flag, then its size, then each item, which is the layout
        // createFromParcel expects.
        if (attachmentList != null) {
            parcel.writeInt(1)
            parcel.writeInt(attachmentList!!.size)
            for (item in attachmentList!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
