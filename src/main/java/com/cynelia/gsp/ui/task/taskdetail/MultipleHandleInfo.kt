/*
 * Holds one person's handling summary as a tree node, with optional child nodes and a separate
 * optional list of per-process records.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * childNode overrides the BaseNode property, so the node tree reads this entry's children from it.
 */
data class MultipleHandleInfo(override val childNode: MutableList<BaseNode>?, var progress: String?,
                              var time: String, var isRated: Boolean, var userName: String,
                              var userId: String, var status: String, var currentProcessColor: String,
                              var records: List<PersonHandleDetail>?
) : BaseNode()
