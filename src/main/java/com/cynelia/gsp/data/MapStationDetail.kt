/*
 * Holds one station's descriptive fields as mutable strings, each defaulting to empty so an
 * instance can be built with no arguments.
 */
package com.cynelia.gsp.data

data class MapStationDetail(

    var adress: String = "",
    var altitude: String = "",
    var warnContacter: String = "",
    var departmentName: String = "",
    var model: String = "",
    var belongArea: String = "",
    var operatorName: String = "",
    var serialNumber: String = "",
    var stationUniqueIdentity: String = "",
    var superviseLevelName: String = "",
)
