/*
 * An expandable tree node grouping child nodes under one processing time, process label and colour
 * string.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleInfo(
    override val childNode: MutableList<BaseNode>?,
    var processingTime: String,
    var process: String,
    var currentProcessColor: String
) : BaseExpandNode()
