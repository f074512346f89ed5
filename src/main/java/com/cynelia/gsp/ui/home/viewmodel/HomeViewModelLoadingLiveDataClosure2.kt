/*
 * Supplies a new LoadingViewState.initial() each time it is invoked, as a no-argument factory.
 */
package com.cynelia.gsp.ui.home.viewmodel

import com.cynelia.gsp.ui.environment.state.LoadingViewState

internal object HomeViewModelLoadingLiveDataClosure2 : () -> LoadingViewState {

    override fun invoke(): LoadingViewState {
        return LoadingViewState.initial()
    }

}
