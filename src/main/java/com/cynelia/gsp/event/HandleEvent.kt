/*
 * Event carrying a single integer code in its event property.
 */
package com.cynelia.gsp.event

data class HandleEvent(
    var event: Int
)
