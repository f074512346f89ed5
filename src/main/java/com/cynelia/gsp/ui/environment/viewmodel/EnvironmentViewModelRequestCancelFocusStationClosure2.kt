package com.cynelia.gsp.ui.environment.viewmodel

// Success callback for cancelling a station focus; the result is ignored
internal object EnvironmentViewModelRequestCancelFocusStationClosure2 :
    (@ParameterName("it") Any) -> Unit {
    /**
     * Empty body, so a successful cancel leaves all state unchanged.
     */
    override fun invoke(it: Any) {
    }
}
