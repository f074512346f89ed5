/*
 * Error callback for a file upload that takes the exception and does nothing.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.library.network.AppException

internal object EditEventViewModelUploadFileClosure2x1x3 : (AppException) -> Unit {
    override fun invoke(it: AppException) {
        //忽略上传失败
    }
}
