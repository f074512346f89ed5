/*
 * An expandable tree node that heads the detail list's child rows and holds score, progress, type
 * and time as mutable strings.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

data class EvaluateDetailHead(
    override val childNode: MutableList<BaseNode>?,
    var score: String,
    var progress: String,
    var type: String,
    var time: String
) : BaseExpandNode()
