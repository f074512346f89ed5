/*
 * Groups an id, three mutable string lists (default statuses, types and statuses) and a time type.
 */
package com.cynelia.gsp.ui.coordination.btnaction

data class ScreenEvent(
        var id:String,
        var defaultStatus:MutableList<String>,
        var typeList:MutableList<String>,
        var statusList:MutableList<String>,
        var timeType:String
)
