package com.cynelia.gsp.ui.environment.viewmodel

import com.cynelia.library.network.AppException

// Error callback for the station list request; errors are ignored
internal object EnvironmentViewModelGetStationListPollutantClosure3 :
    (@ParameterName("it") AppException) -> Unit {
    /**
     * Empty body, so a failed station list request leaves all state unchanged.
     */
    override fun invoke(it: AppException) {
    }
}
