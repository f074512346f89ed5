/*
 * Holds one handheld device list entry and makes it Parcelable, so Android can write it to a
 * Parcel and rebuild it; writeToParcel and the Parcel constructor must keep the same six-field
 * order.
 */
package com.cynelia.gsp.ui.equipment.model.response

import android.os.Parcel
import android.os.Parcelable

data class HandDeviceListDataModel(
     var id: String ,
     var name: String ,
     var operatorId: String,
     var operatorName: String?,
     var status: String,
     var serialNumber: String
): Parcelable{
     /**
      * Reads the fields back in the order writeToParcel wrote them, turning any null into an empty
      * string, so a null operatorName comes back as an empty string.
      */
     constructor(parcel: Parcel) : this(
          parcel.readString() ?: "",
          parcel.readString() ?: "",
          parcel.readString()?: "",
          parcel.readString()?:"",
          parcel.readString()?:"",
          parcel.readString()?:""
     ) {
     }

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(id)
          parcel.writeString(name)
          parcel.writeString(operatorId)
          parcel.writeString(operatorName)
          parcel.writeString(status)
          parcel.writeString(serialNumber)
     }

     override fun describeContents(): Int {
          return 0
     }

     /**
      * Named CREATOR because Android looks up that field to rebuild instances from a Parcel.
      */
     companion object CREATOR : Parcelable.Creator<HandDeviceListDataModel> {
          override fun createFromParcel(parcel: Parcel): HandDeviceListDataModel {
               return HandDeviceListDataModel(parcel)
          }

          override fun newArray(size: Int): Array<HandDeviceListDataModel?> {
               return arrayOfNulls(size)
          }
     }
}
