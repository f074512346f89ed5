/*
 * Holds an attachment's name and url and parcels them as two strings in a fixed order. SignItem
 * reads and writes its attachment list through these methods.
 */
package com.cynelia.gsp.data

import android.os.Parcel
import android.os.Parcelable

data class SignPicture(
    var name: String,
    var url: String,
) : Parcelable{
    companion object CREATOR : Parcelable.Creator<SignPicture> {
        override fun createFromParcel(parcel: Parcel): SignPicture {
            // The strings are read back in write order, name then url. The !! assertion throws if
            // either one reads as null.
            return SignPicture(parcel.readString()!!, parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<SignPicture?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }
}
