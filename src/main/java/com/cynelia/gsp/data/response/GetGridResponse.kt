/*
 * Forms a tree, since each grid node may nest child nodes; childGridMapTree defaults to null.
 */
package com.cynelia.gsp.data.response

data class GetGridResponse(
    var gridCode: String,
    var isGridCenter: Int,
    var name: String,
    var parentGridCode: String,
    var childGridMapTree: List<GetGridResponse>? = null
)
