/*
 * Groups an overall count with separate event, task and warning counts.
 */
package com.cynelia.gsp.data.response

data class NeedDoCountResponse(var allNum:Int,var eventNum:Int,var taskNum:Int,var warnNum:Int)
