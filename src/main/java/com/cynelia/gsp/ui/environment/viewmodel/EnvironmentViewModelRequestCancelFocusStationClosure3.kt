package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.library.network.AppException

// Error callback for cancelling a station focus; errors are ignored
internal object EnvironmentViewModelRequestCancelFocusStationClosure3 :
    (@ParameterName("it") AppException) -> Unit {
    /**
     * Empty body, so a failed cancel leaves all state unchanged.
     */
    override fun invoke(it: AppException) {
    }
}
