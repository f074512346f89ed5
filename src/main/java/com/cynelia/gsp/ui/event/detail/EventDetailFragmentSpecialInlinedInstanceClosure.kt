/*
 * Kodein type token that captures EventDetailViewModel as its generic type.
 */
package com.cynelia.gsp.ui.event.detail

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure : TypeReference<EventDetailViewModel>()
