/*
 * A suspendable call that turns the JSON object in the shared reference into a request body and
 * sends it through the view model's event upload API, returning the server response; an empty
 * reference makes the cast throw.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.library.network.CommonResponse
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class EditEventViewModelUploadEventInlinedLetLambda1(
    private val obj: AtomicReference<JSONObject?>,
    private val viewModel: EditEventViewModel,
    private val handler: String,
    private val urls: List<*>?,
    private val finish: List<*>?,
) : suspend () -> CommonResponse<String> {
    override suspend fun invoke(): CommonResponse<String> {
        //上传事件
        val requestBody = RequestBodyBuilder.build((obj.get() as JSONObject).toString())
        return viewModel.api.uploadEvent(requestBody)
    }
}
