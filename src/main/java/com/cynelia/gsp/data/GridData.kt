package com.cynelia.gsp.data

/**
 * 我的网格详情
 */
data class GridData(
    var gridName: String?,
    var gridArea: String?,
    var tag: String?,
    var description: String?,
    var pollutionSourceList: List<String>,
    var gridManagerList: List<GirdPerson>,
    var gridMemberList: List<GirdPerson>,
    var workHours: List<String>,
    var workDay: String
)
