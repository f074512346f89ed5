/*
 * Pairs a display text with the value that is matched against a station's type.
 */
package com.cynelia.gsp.data.response

data class MicroStationTypeModel (var text :String,var value:String)
