/*
 * A leaf list node for one handling record, since childNode is null when built through initial.
 * initial copies a HandleRecord and replaces each null string with an empty one, so the provider
 * can put the values straight into its labels. attachmentList stays nullable.
 */
package com.cynelia.gsp.ui.task.handledetail

import com.cynelia.gsp.ui.task.taskdetail.HandleRecord
import com.cynelia.gsp.ui.task.taskdetail.PicRemote
import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleDetailBody(
    override val childNode: MutableList<BaseNode>?,
    var relatePatrol: String,
    var createTime: String,
    var content: String,
    var userName: String,
    var attachmentList: List<PicRemote>?
) : BaseNode() {
    companion object {
        /**
         * The empty relatePatrol produced here is what HandleBody1Provider checks to hide the
         * patrol line.
         */
        fun initial(record: HandleRecord): HandleDetailBody {
            return HandleDetailBody(
                childNode = null,
                relatePatrol = record.relatePatrol ?: "",
                createTime = record.createTime ?: "",
                content = record.content ?: "",
                userName = record.userName ?: "",
                attachmentList = record.attachmentList
            )
        }
    }
}
