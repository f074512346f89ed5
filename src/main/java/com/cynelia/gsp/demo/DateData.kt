/*
 * Singleton holding one date string that any code may read or reassign.
 */
package com.cynelia.gsp.demo

object DateData {
    var date: String = ""
}
