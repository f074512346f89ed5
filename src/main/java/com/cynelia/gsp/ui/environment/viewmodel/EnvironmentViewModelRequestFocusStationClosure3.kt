package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.library.network.AppException

// Error callback for focusing a station; errors are ignored
internal object EnvironmentViewModelRequestFocusStationClosure3 :
    (@ParameterName("it") AppException) -> Unit {
    /**
     * Empty body, so a failed focus leaves all state unchanged.
     */
    override fun invoke(it: AppException) {
    }
}
