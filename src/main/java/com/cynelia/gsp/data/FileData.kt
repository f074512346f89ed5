/*
 * Pairs a file name with its url; equality compares both fields.
 */
package com.cynelia.gsp.data

data class FileData(var name:String,var url:String)
