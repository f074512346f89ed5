/*
 * Wraps one page of detail records with its page number, page size and total; list may be null.
 */
package com.cynelia.gsp.data.response

data class GetDataDetailResponse(
    var list: List<DataDetailModel>?,
    var pageNum: Int,
    var pageSize: Int,
    var total: Int
)
