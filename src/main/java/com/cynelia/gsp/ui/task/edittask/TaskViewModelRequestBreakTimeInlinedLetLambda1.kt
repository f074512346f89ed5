package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.network.RequestBodyBuilder
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference

internal class TaskViewModelRequestBreakTimeInlinedLetLambda1(
    private val obj: AtomicReference<JSONObject?>,
    private val model: TaskViewModel,
    private val body: AtomicReference<Any?>,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        model.api.timeList(RequestBodyBuilder.build(obj.get()!!.toString()))
}
