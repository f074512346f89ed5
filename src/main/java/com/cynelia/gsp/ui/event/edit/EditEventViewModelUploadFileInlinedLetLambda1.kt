/*
 * A suspendable call that uploads one picked media item: it chooses a file path, builds a request
 * body typed by the item's MIME type, posts it to the single-file upload API and returns the
 * server response.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.network.CommonResponse
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

internal class EditEventViewModelUploadFileInlinedLetLambda1(
    private val item: LocalMedia,
    private val viewModel: EditEventViewModel,
    private val type: Int,
    private val urls: AtomicReference<MutableList<Pic>?>,
) : suspend () -> CommonResponse<String> {
    override suspend fun invoke(): CommonResponse<String> {
        //上传图片
        //如果有压缩地址，则优先使用
        val url =
            if (item.compressPath.checkEmpty()) {
                item.path
            } else {
                item.compressPath
            }
        val uploadSingleFileRequest =
            UploadFileRequest(url)
        val requestBody = uploadSingleFileRequest.getAllFileBody(item.mimeType)
        // Every upload here is filed under the "event" category.
        return viewModel.uploadAPI.uploadSingleFile("event", requestBody)
    }
}
