/*
 * One task entry: id, serial number and time fields, all Strings.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class UAVTaskListDataModel (
    var id : String,
    var createTime : String,
    var serialNumber : String,
    var totalTime : String,
    var updateTime : String

)
