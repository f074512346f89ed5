/*
 * Records a sign event's location, time and type as mutable strings.
 */
package com.cynelia.gsp.data

data class SignData(var location:String,var time:String, var type:String)
