/*
 * Declares an empty marker class whose type alone carries meaning.
 */
package com.cynelia.gsp.event

class AddEquipmentSucEvent {
}
