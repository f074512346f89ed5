/*
 * Kodein type token that captures PhotoPopupWindow as its generic type.
 */
package com.cynelia.gsp.ui.event.detail

import com.cynelia.gsp.widget.PhotoPopupWindow

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure2 : TypeReference<PhotoPopupWindow>()
