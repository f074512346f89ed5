/*
 * Subclasses Kodein's TypeReference so that CommonSelectDialog is kept as a type token.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.dialog.CommonSelectDialog

import org.kodein.di.TypeReference

class EditEventFragmentSpecialInlinedInstanceClosure2 : TypeReference<CommonSelectDialog>()
