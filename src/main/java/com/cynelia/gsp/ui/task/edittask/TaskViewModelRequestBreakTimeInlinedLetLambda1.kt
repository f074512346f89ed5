/*
 * Fetches a list of strings: when invoked, it serialises the JSON object held in obj, wraps it
 * with RequestBodyBuilder and returns the CommonResponse from the api's timeList call.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.library.network.CommonResponse
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class TaskViewModelRequestBreakTimeInlinedLetLambda1(
    private val obj: AtomicReference<JSONObject?>,
    private val model: TaskViewModel,
    private val body: AtomicReference<TaskData?>,
) : suspend () -> CommonResponse<List<String>> {
    /**
     * obj must be set before invocation, or the !! throws NullPointerException.
     */
    override suspend fun invoke(): CommonResponse<List<String>> =
        model.api.timeList(RequestBodyBuilder.build(obj.get()!!.toString()))
}
