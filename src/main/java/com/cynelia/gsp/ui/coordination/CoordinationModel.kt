/*
 * Holds one page of Coordination items with its paging counters, all nullable.
 */
package com.cynelia.gsp.ui.coordination

data class CoordinationModel(
    var pageNum: String?,
    var pageSize: String?,
    var total: String?,
    var list: List<Coordination>?
)
