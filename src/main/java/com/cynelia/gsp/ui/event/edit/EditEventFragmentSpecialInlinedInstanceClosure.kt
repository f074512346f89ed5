/*
 * Subclasses Kodein's TypeReference so that EditEventViewModel is kept as a type token.
 */
package com.cynelia.gsp.ui.event.edit

import org.kodein.di.TypeReference

class EditEventFragmentSpecialInlinedInstanceClosure: TypeReference<EditEventViewModel>()
