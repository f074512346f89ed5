/*
 * Runs as a suspending block over a coroutine scope: it uploads the selected media through the
 * view model, then starts the view model's request with three handler objects.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.library.ext.request
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.CoroutineScope

class BtnActionViewModelHandleTaskOrEventClosure(
    val viewModel: BtnActionViewModel,
    val selectList: MutableList<LocalMedia>?,
    val data: HandleData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Upload the selected files first, then submit the handling request with the uploaded attachments
        val filePaths = viewModel.uploadFile(selectList)
        // Each handler gets this closure, so it can reach viewModel and data, and only the first
        // also receives filePaths.
        viewModel.request(BtnActionViewModelHandleTaskOrEventClosure1x1(this, filePaths),
            BtnActionViewModelHandleTaskOrEventClosure1x2(this),
            BtnActionViewModelHandleTaskOrEventClosure1x3(this),
            true)
    }
}
