/*
 * Kodein type reference that carries the full type WarnRecordViewModel for lookup.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.ui.environment.viewmodel.WarnRecordViewModel

import org.kodein.di.TypeReference

class EnvironmentFragmentSpecialInlinedInstanceClosure : TypeReference<WarnRecordViewModel>()
