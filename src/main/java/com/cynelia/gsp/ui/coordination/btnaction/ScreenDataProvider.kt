/*
 * Defines fixed filter options for three screens and joins them into one flat list per screen.
 * Each group starts with a title row (type 1, itemNum 6, empty id and dataType). The title is
 * followed by option rows (type 2) that share one dataType, "1" to "5", which is how rows of a
 * group are told apart. Only the time-range options are marked single choice, and the first of
 * them starts selected.
 */
package com.cynelia.gsp.ui.coordination.btnaction

/**
 * Each instance builds its own group lists, so separate providers never share ScreenData objects.
 */
class ScreenDataProvider {
    //任务
    val taskScreenData: List<ScreenData> by lazy {
        // The combined lists are lazy because the group lists are declared below them. A plain
        // initializer would run first and read those groups before they are set; first access only
        // happens after construction has finished.
        val data = ArrayList<ScreenData>()
        // addAll adds references, not copies. The rows here are the same objects held in the group
        // lists, so changing isSelect on a row also changes it in every other combined list built
        // from that group in this provider.
        data.addAll(belongData)
        data.addAll(statusTaskData)
        data.addAll(timeData)
        data.addAll(taskTypeData)
        // 19 rows in all: 6 belong, 6 status, 3 time and 4 task type.
        data
    }

    //事件
    val eventScreenData: List<ScreenData> by lazy {
        // 20 rows: 6 belong, 6 status, 3 time and 5 event type.
        val data = ArrayList<ScreenData>()
        data.addAll(belongEventData)
        data.addAll(statusEventData)
        // These time rows are the same objects as in taskScreenData and handleScreenData, so a
        // time selection made on one screen carries over to the others.
        data.addAll(timeData)
        data.addAll(eventTypeData)
        data
    }

    //协同办理
    val handleScreenData: List<ScreenData> by lazy {
        // 17 rows and no belong group: 5 status, 3 time, 5 event type and 4 task type.
        val data = ArrayList<ScreenData>()
        data.addAll(statusHandleData)
        data.addAll(timeData)
        data.addAll(eventTypeData)
        // The task type rows are shared with taskScreenData, and the event type rows above are
        // shared with eventScreenData.
        data.addAll(taskTypeData)
        data
    }

    /**
     * 属于
     */
    private val belongData = mutableListOf<ScreenData>(
        ScreenData(false, false, "与我有关", "", "", 1, 6),
        ScreenData(true, false, "我的待办", "PENDING", "1", 2, 2),
        ScreenData(true, false, "我的督办", "OVERSEE", "1", 2, 2),
        ScreenData(true, false, "我的催办", "URGE", "1", 2, 2),
        ScreenData(true, false, "我的登记", "REGISTRATION", "1", 2, 2),
        ScreenData(true, false, "我的已办", "ARCHIVED", "1", 2, 2),
    )

    /**
     * 属于
     */
    private val belongEventData = mutableListOf<ScreenData>(
        ScreenData(false, false, "与我有关", "", "", 1, 6),
        ScreenData(true, false, "我的待办", "PENDING", "1", 2, 2),
        ScreenData(true, false, "我的督办", "OVERSEE", "1", 2, 2),
        ScreenData(true, false, "待我审批", "WAIT_AUDIT", "1", 2, 2),
        ScreenData(true, false, "我的登记", "REGISTRATION", "1", 2, 2),
        ScreenData(true, false, "我的已办", "ARCHIVED", "1", 2, 2),
    )


    //任务状态
    private val statusTaskData = mutableListOf<ScreenData>(
        ScreenData(true, false, "状态", "", "", 1, 6),
        ScreenData(true, false, "未开始", "NOT_START", "2", 2, 2),
        ScreenData(true, false, "待办理", "PENDING", "2", 2, 2),
        ScreenData(true, false, "办理中", "PROCESSING", "2", 2, 2),
        ScreenData(true, false, "已归档", "ARCHIVED", "2", 2, 2),
        ScreenData(true, false, "已失效", "FAILURE", "2", 2, 2),
    )

    //事件状态
    private val statusEventData = mutableListOf<ScreenData>(
        ScreenData(true, false, "状态", "", "", 1, 6),
        ScreenData(true, false, "待签收", "WAITING_RECEIPT", "2", 2, 2),
        ScreenData(true, false, "待办理", "PENDING", "2", 2, 2),
        ScreenData(true, false, "待审核", "WAIT_AUDIT", "2", 2, 2),
        ScreenData(true, false, "已归档", "ARCHIVED", "2", 2, 2),
        ScreenData(true, false, "已失效", "FAILURE", "2", 2, 2),
    )
    //协同办理状态
    private val statusHandleData = mutableListOf<ScreenData>(
        ScreenData(true, false, "状态", "", "", 1, 6),
        ScreenData(true, false, "待签收", "WAITING_RECEIPT", "2", 2, 2),
        ScreenData(true, false, "待办理", "PENDING", "2", 2, 2),
        ScreenData(true, false, "办理中", "PROCESSING", "2", 2, 2),
        ScreenData(true, false, "待审核", "WAIT_AUDIT", "2", 2, 2),
    )

    //时间范围
    private val timeData = mutableListOf<ScreenData>(
        ScreenData(true, false, "时间范围", "", "", 1, 6),
        ScreenData(true, true, "最近一月", "MONTH", "3", 2, 3),
        ScreenData(false, true, "最近三个月", "THREE_MONTHS", "3", 2, 3),
    )

    //事件类型
    private val eventTypeData = mutableListOf<ScreenData>(
        ScreenData(false, false, "事件类型", "", "", 1, 6),
        ScreenData(true, false, "投诉举报", "COMPLAINT_REPORTING", "4", 2, 2),
        ScreenData(true, false, "污染源排污异常", "POLLUTANT_DISCHARGE", "4", 2, 3),
        ScreenData(true, false, "空气质量异常告警", "WARN", "4", 2, 2),
        ScreenData(true, false, "其他", "OTHER", "4", 2, 2),
    )
    //任务类型
    private val taskTypeData = mutableListOf<ScreenData>(
        ScreenData(false, false, "任务类型", "", "", 1, 6),
        ScreenData(true, false, "日常任务", "CONVENTIONAL_TASK", "5", 2, 2),
        ScreenData(true, false, "领导任务", "LEADERSHIP_TASK", "5", 2, 2),
        ScreenData(true, false, "其他任务", "OTHER", "5", 2, 2),
    )

}
