/*
 * Supplies SetTagReadViewState.initial() each time it is invoked, as a no-argument factory.
 */
package com.cynelia.gsp.ui.home.viewmodel

import com.cynelia.gsp.ui.home.state.SetTagReadViewState

internal object HomeViewModelTagReadLiveDataClosure2 : () -> SetTagReadViewState {

    override fun invoke(): SetTagReadViewState {
        return SetTagReadViewState.initial()
    }

}
