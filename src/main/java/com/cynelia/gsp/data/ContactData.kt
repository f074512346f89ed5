/*
 * Holds one operator's id, name and phone number as a contact.
 */
package com.cynelia.gsp.data

data class ContactData(
    var operatorId: String,
    var operatorName: String,
    var phone: String)
