/*
 * Kodein type token that captures HandleDialog as its generic type.
 */
package com.cynelia.gsp.ui.event.detail

import com.cynelia.gsp.ui.coordination.btnaction.HandleDialog

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure4 : TypeReference<HandleDialog>()
