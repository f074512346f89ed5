/*
 * Carries a name and a URL so the pair can be passed through a Parcel.
 */
package com.cynelia.gsp.data

import android.os.Parcel
import android.os.Parcelable

data class Pic(
    var name: String,
    var url: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            // Reads the fields in the order writeToParcel wrote them, name then url; a null read
            // throws.
            return Pic(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
