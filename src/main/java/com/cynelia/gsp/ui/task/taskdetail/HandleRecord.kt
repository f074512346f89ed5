/*
 * Carries one registrar handling entry and makes it Parcelable. Attachment pictures are written
 * after a presence flag, so a null list and an empty list come back as different values. The
 * companion builds entries from a RegistrarHandlingRecord as well as from a Parcel.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

data class HandleRecord(
    var relatePatrol: String,
    var createTime: String,
    var content: String,
    var userName: String,
    var attachmentList: MutableList<PicRemote>?

): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            mutableListOf<PicRemote>().apply {
                parcel.readInt().let {
                    repeat(it) {
                        add(PicRemote.createFromParcel(parcel))
                    }
                }
            }
        } else {
            null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relatePatrol)
        parcel.writeString(createTime)
        parcel.writeString(content)
        parcel.writeString(userName)
        // A list of 2 writes 1, then 2, then two PicRemote entries; a null list writes only 0,
        // which matches the reader.
        attachmentList?.let {

            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
       ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HandleRecord> {
        override fun createFromParcel(parcel: Parcel): HandleRecord {
            return HandleRecord(parcel)
        }

        override fun newArray(size: Int): Array<HandleRecord?> {
            return arrayOfNulls(size)
        }

        /**
         * Null text fields become empty strings so the non-null properties hold. Attachments are
         * copied into new PicRemote objects, or left null.
         */
        fun initial(d: RegistrarHandlingRecord): HandleRecord {

            val relatePatrol = d.relatePatrol ?: ""
            val createTime = d.createTime ?: ""
            val content = d.content?: ""
            val userName = d.userName ?: ""
            val attachmentList = d.attachmentList?.map { PicRemote(it.name, it.url) }?.toMutableList()

            return HandleRecord(relatePatrol, createTime, content, userName, attachmentList)
        }
    }

}
