/*
 * Kodein type token that captures VerifyDialog as its generic type.
 */
package com.cynelia.gsp.ui.event.detail

import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure5 : TypeReference<VerifyDialog>()
