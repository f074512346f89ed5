/*
 * Mutable list request with limit, page and a nullable keyword, the same fields as
 * GetHandDeviceListRequest.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class GetUAVListDataRequest(
    var limit: Int,
    var page: Int,
    var keyword: String?
)
