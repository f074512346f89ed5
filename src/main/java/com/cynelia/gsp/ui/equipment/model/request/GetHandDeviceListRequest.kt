/*
 * Mutable list request with limit and page integers and a keyword that may be null.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class GetHandDeviceListRequest(
    var limit: Int,
    var page: Int,
    var keyword: String?
)
