/*
 * Summarizes one patrol record (distance, date, time interval, task count, user id and trajectory
 * URL) in read-only fields.
 */
package com.cynelia.gsp.data

data class SearchRecordData(val id:String,
                            val patrolDistance:Double,
                            val patrolDate:String,
                            val taskNum:Int,
                            val userId:Long,
                            val patrolTimeInterval:String,
                            val trajectoryUrl:String
)
