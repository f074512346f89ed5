/*
 * Describes an area and its child areas, which nest recursively into a tree.
 */
package com.cynelia.gsp.data.response

data class GetAreaResponse(
    var areaCode: String,
    var areaLevel: Int,
    var areaName: String,
    var children: List<GetAreaResponse>
)
