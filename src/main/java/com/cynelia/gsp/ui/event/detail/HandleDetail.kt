/*
 * Holds one handling record as a leaf node in a BaseNode tree, built from an AppGridProcess whose
 * attachments become PicRemote pictures.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleDetail(
    override val childNode: MutableList<BaseNode>?,
    var person: String, var signTime: String?,
    var handleTime: String, var status: String, var description: String,
    var pics: MutableList<PicRemote>?
) : BaseNode() {
    companion object {
        /**
         * childNode is always null here, a null processDescription becomes an empty string, and
         * pics is never null, though it may be empty.
         */
        fun initial(origin: AppGridProcess): HandleDetail {
            return HandleDetail(
                null, origin.personal,
                origin.receiptTime,
                origin.createTime, origin.status,
                origin.processDescription ?: "",
                origin.attachmentList.map { attachment ->
                    PicRemote(attachment.classFiled, attachment.url)
                }.toMutableList()
            )
        }
    }
}
