/*
 * Builds the suspending call that uploads one picked media item through
 * viewModel.uploadAPI.uploadSingleFile, passing "event" as the first argument, and returns the
 * CommonResponse of String it gets back.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.network.CommonResponse
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

/**
 * The file body comes from getAllFileBody, called on the chosen path with item.mimeType, and the
 * request's result is returned as is.
 */
class BtnActionViewModelUploadFileInlinedLetLambda1(
    private val item: LocalMedia,
    private val viewModel: BtnActionViewModel,
    private val urls: AtomicReference<MutableList<Pic>?>
) : suspend () -> CommonResponse<String> {
    // Prefers the compressed file and falls back to the original path when none exists
    override suspend fun invoke(): CommonResponse<String> = viewModel.uploadAPI.uploadSingleFile("event", UploadFileRequest(if (item.compressPath.checkEmpty()) item.path else item.compressPath).getAllFileBody(item.mimeType))
}
