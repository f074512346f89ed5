/*
 * Accepts an AppException and returns Unit, so no failure reaches the caller.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.library.network.AppException

internal object TaskViewModelRequestBreakTimeClosure1x3 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // Errors are ignored.
    }
}
