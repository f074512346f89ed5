/*
 * Code-and-value pair that can be passed between Android components as a Parcelable. writeToParcel
 * writes code and then value, and CREATOR must read them back in that same order.
 */
package com.cynelia.gsp.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 网格/网格人员的编码与名称
 */
data class Grids(
    var code: String,
    var value: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Grids> {
        override fun createFromParcel(parcel: Parcel): Grids {
            // Both properties are non-null Kotlin strings when written, so the !! assertions hold
            // for parcels that this class produced.
            return Grids(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Grids?> {
            return arrayOfNulls(size)
        }
    }
}
