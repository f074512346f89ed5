/*
 * An empty marker class with no fields, so only its type carries meaning.
 */
package com.cynelia.gsp.ui.equipment.event

class AddUAVFileSuccessEvent
