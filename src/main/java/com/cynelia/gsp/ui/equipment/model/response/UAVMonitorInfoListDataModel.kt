/*
 * Holds one record of measurement values, altitude, latitude, longitude, name, publish time and
 * serial number, all kept as Strings, so any numeric use needs parsing.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class UAVMonitorInfoListDataModel (
    var CO : String,
    var NO2 : String,
    var O3 : String,
    var PM10 : String,
    var PM25 : String,
    var SO2 : String,
    var TVOC : String,
    var altitude : String,
    var latitude : String,
    var longitude : String,
    var name : String,
    var pubTime : String,
    var serialNumber : String

)
