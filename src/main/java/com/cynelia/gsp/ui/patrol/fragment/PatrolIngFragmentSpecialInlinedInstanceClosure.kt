/*
 * Gives Kodein a type token for PatrolIngViewModel, so generic instance lookups keep the type.
 */
package com.cynelia.gsp.ui.patrol.fragment

import com.cynelia.gsp.ui.patrol.viewmodel.PatrolIngViewModel
import org.kodein.di.TypeReference

class PatrolIngFragmentSpecialInlinedInstanceClosure : TypeReference<PatrolIngViewModel>()
