/*
 * Sends a task upload: when invoked, it serialises the JSON object held in obj to a string, builds
 * a request body from it and returns the CommonResponse from the api's uploadTask call.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.library.network.CommonResponse
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class TaskViewModelReportTaskInlinedLetLambda1(
    private val obj: AtomicReference<JSONObject?>,
    private val model: TaskViewModel,
    private val urls: List<Pic>?,
) : suspend () -> CommonResponse<String> {
    /**
     * obj must hold a value before this runs, otherwise the !! throws NullPointerException.
     */
    override suspend fun invoke(): CommonResponse<String> =
        model.api.uploadTask(RequestBodyBuilder.build(obj.get()!!.toString()))
}
