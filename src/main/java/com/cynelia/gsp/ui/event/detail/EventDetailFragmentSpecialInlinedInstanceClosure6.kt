/*
 * Kodein type token that captures SingleActionDialog as its generic type argument.
 */
package com.cynelia.gsp.ui.event.detail

import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure6 : TypeReference<SingleActionDialog>()
