/*
 * One shared object instance serves as this AppException callback wherever it is passed.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.library.network.AppException

object BtnActionViewModelUploadFileClosure2x1x3 : (AppException) -> Unit {
    // Upload errors are ignored
    override fun invoke(it: AppException) {
    }
}
