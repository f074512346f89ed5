/*
 * Subclasses Kodein's TypeReference so that PhotoPopupWindow is kept as a type token.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.widget.PhotoPopupWindow

import org.kodein.di.TypeReference

class EditEventFragmentSpecialInlinedInstanceClosure4 : TypeReference<PhotoPopupWindow>()
