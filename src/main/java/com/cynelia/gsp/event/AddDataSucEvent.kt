/*
 * Declares a marker event class with no fields or behavior.
 */
package com.cynelia.gsp.event

class AddDataSucEvent {
}
