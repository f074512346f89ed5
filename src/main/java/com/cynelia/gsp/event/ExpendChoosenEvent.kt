/*
 * Event carrying three strings: parent, name and code.
 */
package com.cynelia.gsp.event

data class ExpendChoosenEvent(
    var parent: String,
    var name: String,
    var code: String
)
