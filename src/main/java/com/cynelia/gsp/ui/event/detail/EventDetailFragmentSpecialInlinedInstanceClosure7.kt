/*
 * Kodein type token that captures BtnActionViewModel as its generic type argument.
 */
package com.cynelia.gsp.ui.event.detail

import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure7 : TypeReference<BtnActionViewModel>()
