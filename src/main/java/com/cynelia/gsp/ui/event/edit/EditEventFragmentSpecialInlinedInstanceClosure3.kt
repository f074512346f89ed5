/*
 * Subclasses Kodein's TypeReference so that PollutantGridTreeDialog is kept as a type token.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.dialog.PollutantGridTreeDialog

import org.kodein.di.TypeReference

class EditEventFragmentSpecialInlinedInstanceClosure3 : TypeReference<PollutantGridTreeDialog>()
