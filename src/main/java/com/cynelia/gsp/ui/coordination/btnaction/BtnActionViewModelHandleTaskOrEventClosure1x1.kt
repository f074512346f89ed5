package com.cynelia.gsp.ui.coordination.btnaction

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.utils.toJson

// Attaches the uploaded pictures to the handle data and submits it.
internal class BtnActionViewModelHandleTaskOrEventClosure1x1(
    private val closure: BtnActionViewModelHandleTaskOrEventClosure,
    private val pics: List<Pic>?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val api = closure.viewModel.api
        val data = closure.data
        data.attachmentList = pics
        val requestBody = RequestBodyBuilder.build(data.toJson())
        return api.handleEvent(requestBody)
    }
}
