/*
 * Kodein type reference that carries the full type EnvironmentViewModel for lookup.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModel

import org.kodein.di.TypeReference

class EnvironmentFragmentSpecialInlinedInstanceClosure2 : TypeReference<EnvironmentViewModel>()
