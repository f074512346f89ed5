/*
 * A Parcelable pair of an operator name and a creation time, both nullable strings written and
 * read in a fixed order.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

data class OverseeOperator(var operatorName: String?, var createTime: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(operatorName)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OverseeOperator> {
        override fun createFromParcel(parcel: Parcel): OverseeOperator {
            // Reads in the order writeToParcel wrote them, operatorName then createTime; changing
            // either side alone would swap the fields.
            return OverseeOperator(
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<OverseeOperator?> {
            return arrayOfNulls(size)
        }
    }
}
