/*
 * Declares an empty class whose only information is its type.
 */
package com.cynelia.gsp.event

class CoordinationChangedEvent
