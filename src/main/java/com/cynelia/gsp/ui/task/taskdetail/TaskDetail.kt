/*
 * Task url, name, status and node list; initial() returns blank strings with an empty mutable
 * list.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseNode

data class TaskDetail(
    var url: String,
    var name: String,
    var status: String,
    var list: MutableList<BaseNode>
) {

    companion object {
        fun initial(): TaskDetail {
            return TaskDetail("", "", "", mutableListOf())
        }
    }
}
