/*
 * Holds a file reference (optional local path and URL, plus MIME type and type strings) that can
 * pass through an Android Parcel, with CREATOR rebuilding instances through the Parcel
 * constructor.
 */
package com.cynelia.gsp.data

import android.os.Parcel
import android.os.Parcelable

data class PollutantFileModel(var localPath: String? = null, var url: String? = null,var mimeType:String,var type:String):Parcelable {

    // Missing mimeType/type in the parcel fall back to empty strings
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Fields are written in the same order the Parcel constructor reads them, so reordering either
     * side would shift values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localPath)
        parcel.writeString(url)
        parcel.writeString(mimeType)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PollutantFileModel> {
        override fun createFromParcel(parcel: Parcel): PollutantFileModel {
            return PollutantFileModel(parcel)
        }

        override fun newArray(size: Int): Array<PollutantFileModel?> {
            return arrayOfNulls(size)
        }
    }
}
