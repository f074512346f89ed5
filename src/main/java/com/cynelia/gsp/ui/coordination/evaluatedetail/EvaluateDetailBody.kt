/*
 * Holds one evaluation row's display values as strings, plus its list position, as a node whose
 * children come from childNode.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import com.chad.library.adapter.base.entity.node.BaseNode

data class EvaluateDetailBody(
    override val childNode: MutableList<BaseNode>?,
    var sign: String,
    var warn: String,
    var task: String,
    var score: String,
    var event: String,
    var eventDone: String,
    var btnStatus: String,
    var position: Int,
    var givenScore: String,
    var timestamp: String
) : BaseNode()
