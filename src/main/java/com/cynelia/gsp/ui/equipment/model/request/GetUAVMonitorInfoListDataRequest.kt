/*
 * Carries a paged query for one id's monitor records between two times.
 */
package com.cynelia.gsp.ui.equipment.model.request

data class GetUAVMonitorInfoListDataRequest(
    var id: String,
    var beginTime: String,
    var endTime: String,
    var limit :Int,
    var page : Int
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    private val timeType = "minute"
}
