/*
 * Pairs an operator name with a phone number; equality compares both.
 */
package com.cynelia.gsp.data

data class GirdPerson(var operatorName:String,var phone:String)
