/*
 * Holds one supervision entry's person and time as a list-adapter node.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseNode

data class SuperviseInfo(
    override val childNode: MutableList<BaseNode>?,
    var person: String, var time: String
) : BaseNode()
