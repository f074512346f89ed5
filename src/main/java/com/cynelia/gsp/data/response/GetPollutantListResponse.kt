/*
 * Holds one page of pollutant entries, with its paging counters and the overall total.
 */
package com.cynelia.gsp.data.response

data class GetPollutantListResponse (
    var pageNum:Int,
    var pageSize:Int,
    var total:Int,
    var list:List<PollutantListBean>
)
