/*
 * Pairs a day count, stored as a string, with a TargetDetail.
 */
package com.cynelia.gsp.data

data class TargetData(
    var currentTotalDays: String,
    var normAuditResultDetail: TargetDetail,
)
