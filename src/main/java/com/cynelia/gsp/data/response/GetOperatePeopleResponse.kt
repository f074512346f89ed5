/*
 * Lets an operator entry, made of an id and a nullable name, be written to and rebuilt from an
 * Android Parcel.
 */
package com.cynelia.gsp.data.response

import android.os.Parcel
import android.os.Parcelable

data class GetOperatePeopleResponse(
    var id: Long,
    var operatorName: String?
) : Parcelable {
    /**
     * Reads the long and then the string, the same order writeToParcel writes them, so swapping
     * either side breaks decoding.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(operatorName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances and arrays through this object named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GetOperatePeopleResponse> {
        override fun createFromParcel(parcel: Parcel): GetOperatePeopleResponse {
            return GetOperatePeopleResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetOperatePeopleResponse?> {
            return arrayOfNulls(size)
        }
    }
}
