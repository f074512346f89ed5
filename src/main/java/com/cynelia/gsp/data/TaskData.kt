/*
 * Six required string fields describing one task, with no defaults.
 */
package com.cynelia.gsp.data

data class TaskData(
    var taskTime: String,
    var type: String,
    var level: String,
    var desc: String,
    var time: String,
    var member: String,
)
