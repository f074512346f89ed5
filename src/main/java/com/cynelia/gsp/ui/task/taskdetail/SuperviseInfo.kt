/*
 * Holds a supervisor name and urge time as a tree node for the detail list.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseNode

data class SuperviseInfo(
    override val childNode: MutableList<BaseNode>?,
    var person: String, // 督办人
    var time: String// 督促处理时间
) : BaseNode()
