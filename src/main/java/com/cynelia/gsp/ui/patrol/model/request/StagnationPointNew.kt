/*
 * Immutable longitude and latitude pair that can travel through Android Parcels.
 */
package com.cynelia.gsp.ui.patrol.model.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 滞留点模型
 * @param[longitude]:经度
 * @param[latitude]:纬度
 */
data class StagnationPointNew(val longitude: Double, val latitude: Double) : Parcelable {
    override fun toString(): String {
        // Joins both doubles with no separator, so 120.5 and 30.2 become "120.530.2".
        return "" + longitude + latitude
    }

    /**
     * Reads longitude and then latitude, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable mechanism finds this companion by its name CREATOR and uses it to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<StagnationPointNew> {
        override fun createFromParcel(parcel: Parcel): StagnationPointNew {
            return StagnationPointNew(parcel)
        }

        override fun newArray(size: Int): Array<StagnationPointNew?> {
            return arrayOfNulls(size)
        }
    }
}
