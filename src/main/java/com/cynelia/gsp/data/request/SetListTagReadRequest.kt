/*
 * Captures the parameters for changing read state, copying the nullable id list and codes into
 * private fields and storing isAllRead as 1 or 0.
 */
package com.cynelia.gsp.data.request

import java.util.ArrayList

/**
 * @描述 修改待办已读状态请求
 */
class SetListTagReadRequest(isAllRead: Boolean,//是否全部
                            id: ArrayList<String>?,//Id数组
                            dataType: String?,//类型：task(任务)、warn(预警)、event(事件)
                            stationCode: String?//监测站code
) {
    /**
     * These dataType codes are lowercase, unlike the uppercase pendingType codes in
     * GetNeedDoListRequest.
     */
    companion object{
        const val TYPE_ALL = ""
        const val TYPE_TASK = "task"
        const val TYPE_WARN = "warn"
        const val TYPE_EVENT = "event"
    }

    private var id: ArrayList<String>? = arrayListOf<String>()
    private var dataType: String? = ""
    private var stationCode: String? = ""
    private var isAllRead = 0

    init {
        // The caller's list reference is stored, not copied, so later changes to that list appear
        // here; a null argument replaces the empty default with null.
        this.id = id
        this.dataType = dataType
        this.stationCode = stationCode
        this.isAllRead = if(isAllRead)1 else 0
    }
}
