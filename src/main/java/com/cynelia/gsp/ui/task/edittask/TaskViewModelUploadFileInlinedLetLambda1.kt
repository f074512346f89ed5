/*
 * Uploads one picked media item. It picks a file path, builds a request body from that file and
 * the item's MIME type, and returns the string CommonResponse from uploadSingleFile.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.network.CommonResponse
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.atomic.AtomicReference

internal class TaskViewModelUploadFileInlinedLetLambda1(
    private val item: LocalMedia,
    private val model: TaskViewModel,
    private val urls: AtomicReference<MutableList<Pic>?>,
) : suspend () -> CommonResponse<String> {
    override suspend fun invoke(): CommonResponse<String> {
        // Prefer the compressed file when one exists
        val path = if (item.compressPath.checkEmpty()) item.path else item.compressPath
        val request = UploadFileRequest(path)
        val mimeType = item.mimeType
        // The item's own mimeType goes into the body built from the file at path.
        val requestBody = request.getAllFileBody(mimeType)
        // The literal "task" is passed as the first argument of uploadSingleFile.
        return model
            .uploadAPI
            .uploadSingleFile("task", requestBody)
    }
}
