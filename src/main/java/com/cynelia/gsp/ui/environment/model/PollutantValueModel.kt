/*
 * Immutable pair of a pollutant name and its value, both stored as strings.
 */
package com.cynelia.gsp.ui.environment.model

data class PollutantValueModel (val name:String,val value:String)
