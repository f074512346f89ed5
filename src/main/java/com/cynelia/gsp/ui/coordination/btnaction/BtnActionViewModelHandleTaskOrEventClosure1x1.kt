/*
 * Acts as a suspend request block tied to a handleTaskOrEvent closure. It sets the pictures on the
 * shared HandleData before serializing, so the JSON sent to handleEvent carries them and the data
 * keeps them afterwards; null pics clear attachmentList.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.network.CommonResponse

// Attaches the uploaded pictures to the handle data and submits it.
internal class BtnActionViewModelHandleTaskOrEventClosure1x1(
    private val closure: BtnActionViewModelHandleTaskOrEventClosure,
    private val pics: List<Pic>?
) : suspend () -> CommonResponse<String> {
    override suspend fun invoke(): CommonResponse<String> {
        val api = closure.viewModel.api
        val data = closure.data
        data.attachmentList = pics
        val requestBody = RequestBodyBuilder.build(data.toJson())
        return api.handleEvent(requestBody)
    }
}
