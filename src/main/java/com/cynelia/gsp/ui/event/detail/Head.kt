/*
 * A tree node that carries only a name and optional child nodes.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseNode

data class Head(
    override val childNode: MutableList<BaseNode>?,
    var name: String,
) : BaseNode()
