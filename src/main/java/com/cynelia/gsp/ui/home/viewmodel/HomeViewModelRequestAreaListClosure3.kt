package com.cynelia.gsp.ui.home.viewmodel

import com.cynelia.library.network.AppException

/**
 * A single stateless instance, so passing it as the error callback allocates nothing.
 */
internal object HomeViewModelRequestAreaListClosure3 : (AppException) -> Unit {

    override fun invoke(it: AppException) {
        // Errors while loading the area list are ignored.
    }

}
