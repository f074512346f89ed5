/*
 * An expandable tree node that holds a process text, its processing time and optional child nodes.
 */
package com.cynelia.gsp.ui.task.handledetail

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleDetailModel(override val childNode: MutableList<BaseNode>?, var process: String?, var processingTime: String?) : BaseExpandNode()
