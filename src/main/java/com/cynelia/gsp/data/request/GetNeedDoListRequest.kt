/*
 * Paging parameters for the to-do list; pendingType is expected to be one of the uppercase codes
 * in the companion object.
 */
package com.cynelia.gsp.data.request

/**
 * @描述 待办列表请求
 */
data class GetNeedDoListRequest(
    var page: Int, //页码
    var limit: Int, //每页展示条数
    var pendingType: String//类型：TASK(任务)、WARN(预警)、EVENT(事件)
){
    companion object{
        const val TYPE_ALL = ""
        const val TYPE_TASK = "TASK"
        const val TYPE_WARN = "WARN"
        const val TYPE_EVENT = "EVENT"
    }
}
