/*
 * A leaf tree node for the adapter's node list, carrying one handling entry's time, text and
 * pictures.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleDetail(
    override val childNode: MutableList<BaseNode>?,
    var handleTime: String?,
    var content: String?,
    var pics: MutableList<PicRemote>?
) : BaseNode() {

    companion object {

        /**
         * Copies a NonDailyHandleRecord into a childless node, turning a null time or content into
         * empty strings, while pics stays null when there are no attachments.
         */
        fun initial(origin: NonDailyHandleRecord): HandleDetail {

            val handleTime = origin.createTime ?: ""
            val content = origin.content ?: ""
            val pics  = origin.attachmentList?.map { PicRemote(it.name, it.url) }?.toMutableList()

            return HandleDetail(null, handleTime, content, pics)
        }
    }
}
