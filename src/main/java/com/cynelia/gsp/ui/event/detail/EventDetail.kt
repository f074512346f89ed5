/*
 * Holds an event's url, name, status and list of nodes; initial() returns empty strings with a new
 * empty list.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseNode

data class EventDetail(
    var url: String,
    var name: String,
    var status: String,
    var list: MutableList<BaseNode>
) {
    companion object {
        fun initial(): EventDetail {
            return EventDetail("", "", "", mutableListOf<BaseNode>())
        }
    }
}
