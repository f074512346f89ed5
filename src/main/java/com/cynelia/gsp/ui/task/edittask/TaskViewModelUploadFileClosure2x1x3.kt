/*
 * Takes an AppException and returns Unit without reading or rethrowing it.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.library.network.AppException

internal object TaskViewModelUploadFileClosure2x1x3 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        // Errors are ignored.
    }
}
