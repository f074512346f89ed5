/*
 * Returns the initial environment view state on each call, as a singleton no-argument function
 * object.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.gsp.ui.environment.state.EnvironmentViewState

internal object EnvironmentViewModelStateLiveDataClosure2 : () -> EnvironmentViewState {
    override fun invoke(): EnvironmentViewState {
        return EnvironmentViewState.initial()
    }
}
