/*
 * Carries one registrar handling record from a task's detail and flattens it into an Android
 * Parcel field by field. writeToParcel and createFromParcel must walk the fields in the same
 * order: ten strings, then an attachment block. The attachment list is written as a presence flag,
 * a count, and then each Pic in turn. That keeps a null list and an empty list distinct after a
 * round trip.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.os.Parcel
import android.os.Parcelable

import com.cynelia.gsp.data.Pic

/**
 * 登记人处理记录
 *
 * @param process 节点名称
 * @param currentProcessColor 内容颜色
 * @param isRated 是否评价
 * @param star 评定星级
 * @param status 处理状态
 * @param userName 操作员
 * @param userId 人员编码
 * @param createTime 创建时间
 * @param content 具体内容
 * @param relatePatrol 关联巡检
 * @param attachmentList 附件
 */
data class RegistrarHandlingRecord(
    var process: String,
    var currentProcessColor: String?,
    var isRated: String,
    var star: String?,
    var status: String,
    var userName: String?,
    var userId: String?,
    var createTime: String?,
    var content: String?,
    var relatePatrol: String?, // 关联巡检
    var attachmentList: List<Pic>?
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(process)
        parcel.writeString(currentProcessColor)
        parcel.writeString(isRated)
        parcel.writeString(star)
        parcel.writeString(status)
        parcel.writeString(userName)
        parcel.writeString(userId)
        parcel.writeString(createTime)
        parcel.writeString(content)
        parcel.writeString(relatePatrol)
        // For example, two attachments write 1, then 2, then both Pic bodies; a null list writes
        // only 0.
        attachmentList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { p -> p.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<RegistrarHandlingRecord> {
        /**
         * process, isRated and status are read with !!, so a parcel holding null in those slots
         * throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): RegistrarHandlingRecord {
            return RegistrarHandlingRecord(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading 0 marks a null attachment list
                if (parcel.readInt() == 0) null else {
                    // The count sizes the ArrayList up front and bounds the loop; a count of 0
                    // gives an empty, non-null list.
                    val size = parcel.readInt()
                    val list = ArrayList<Pic>(size)
                    for (i in 0 until size) {
                        list.add(Pic.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<RegistrarHandlingRecord?> = arrayOfNulls(size)

    }

}
