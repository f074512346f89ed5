package com.cynelia.gsp.ui.environment.viewmodel

// Success callback for focusing a station; the result is ignored
internal object EnvironmentViewModelRequestFocusStationClosure2 :
    (@ParameterName("it") Any) -> Unit {
    /**
     * Empty body, so a successful focus leaves all state unchanged.
     */
    override fun invoke(it: Any) {
    }
}
