/*
 * Returns the initial loading view state on each call, as a singleton no-argument function object.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.gsp.ui.environment.state.LoadingViewState

internal object EnvironmentViewModelLoadingLiveDataClosure2 : () -> LoadingViewState {
    override fun invoke(): LoadingViewState {
        return LoadingViewState.initial()
    }
}
