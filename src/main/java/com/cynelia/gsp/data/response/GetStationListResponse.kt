/*
 * Carries a warning count alongside a list of map stations.
 */
package com.cynelia.gsp.data.response

data class GetStationListResponse (var warnNum:Int,var stationList:List<MapStationModel>)
