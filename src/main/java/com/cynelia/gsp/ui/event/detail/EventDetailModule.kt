/*
 * Binds EventDetailViewModel in a named Kodein module and builds it from the CoordinationAPI that
 * the container injects.
 */
package com.cynelia.gsp.ui.event.detail

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val EVENT_DETAIL_MODULE = "EVENT_DETAIL_MODULE"

val eventDetailModule = Kodein.Module(EVENT_DETAIL_MODULE) {
  // Each fragment lifecycle gets its own instance, which is reused until that scope ends.
  bind<EventDetailViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
    EventDetailViewModel(instance())
  }
}
