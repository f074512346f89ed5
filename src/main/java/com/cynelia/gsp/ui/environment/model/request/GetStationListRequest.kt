/*
 * Carries the filter for a station list query: station types, administrative area code and
 * operator.
 */
package com.cynelia.gsp.ui.environment.model.request

import java.util.ArrayList

data class GetStationListRequest(
    var stationType: ArrayList<String>?,  //站点类型（0：气象站；1:监测国控站；2:监测省控站；3:县区自建站；4:社会化微站；5:社会化站代表点；6:社会化站普通点）
    var areaCode: String?,   //行政区
    var operatorId: String?  //操作人
)
