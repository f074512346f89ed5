/*
 * Holds a record of fifteen mutable string fields, each defaulting to an empty string, so it can
 * be built with no arguments; as a data class, its equality and copy cover all fields.
 */
package com.cynelia.gsp.data

data class CoordinationData(
    var address: String="",
    var belongArea:String="",
    var eventContact:String="",
    var eventDescription:String="",
    var eventTime:String="",
    var handlingLink:String="",
    var id:String="",
    var level:String="",
    var num:String="",
    var overseeList:String="",
    var registrar:String="",
    var status:String="",
    var type:String="",
    var updateTime:String="",
    var userId:String=""
)
