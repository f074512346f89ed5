/*
 * A Parcelable picture reference made of a type string and a URL.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

data class PicRemote(var type: String, var url: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicRemote> {
        override fun createFromParcel(parcel: Parcel): PicRemote {
            // Both fields are non-null, so !! throws if the parcel holds a null string; the order
            // matches writeToParcel.
            return PicRemote(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PicRemote?> {
            return arrayOfNulls(size)
        }
    }


}
