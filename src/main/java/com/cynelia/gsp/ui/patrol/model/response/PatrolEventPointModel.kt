package com.cynelia.gsp.ui.patrol.model.response

import android.os.Parcel
import android.os.Parcelable

//巡护事件点实体
class PatrolEventPointModel(
    val longitude: String,
    val latitude: String,
    val gridEventId: String,
    val name: String
) : Parcelable {
    /**
     * Reads the four strings in the order writeToParcel writes them; a missing string becomes ""
     * so the non-null properties always get a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Keep this order in step with the Parcel constructor; swapping two writes would silently
        // swap fields on read.
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(gridEventId)
        parcel.writeString(name)
    }

    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<PatrolEventPointModel> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         * @param parcel The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(parcel: Parcel) = PatrolEventPointModel(parcel)

        /**
         * Create a new array of the Parcelable class.
         * @param size Size of the array.
         * @return this array.
         */
        override fun newArray(size: Int) = arrayOfNulls<PatrolEventPointModel>(size)
    }

}
