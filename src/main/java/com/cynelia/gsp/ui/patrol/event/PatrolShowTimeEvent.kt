/*
 * Holds hour, minute and second as three separate strings, compared by value.
 */
package com.cynelia.gsp.ui.patrol.event

data class PatrolShowTimeEvent(val hour: String, val minute:String, val second:String)
