/*
 * An expandable tree node recording an action, who performed it and when, with optional child
 * nodes.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class HandleInfo(
    override val childNode: MutableList<BaseNode>?,
    var action: String, var person: String, var time: String
) : BaseExpandNode()
