/*
 * Mutable state of a task being edited: nullable scalar fields, list fields for time breakdowns,
 * user ids, grid personnel and picked media, and an initial() factory.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.ui.task.taskdetail.TimeLimit
import com.luck.picture.lib.entity.LocalMedia

/**
 * As a data class, copy() is shallow: a copy shares the same list instances as its source.
 */
data class TaskData(var id: String?,
                    var step: Long,
                    var description: String?,
                    var level: String?,
                    var type: String?,
                    var timeLimitList: TimeLimit?,
                    var taskInterval: String?,
                    var frequency: String?,
                    var content: String?,
                    var breakDownTimeList: List<BreakDownTime>?,
                    var userId: List<Long>?,
                    var gridCode: String?,
                    var gridPersonnelList: List<GridPerson>?,
                    var selectList: MutableList<LocalMedia>?
) {
    companion object {
        /**
         * Gives non-null blanks, step 1 and new mutable lists on every call. Each starting
         * TaskData therefore has its own lists to append to.
         */
        fun initial(): TaskData = TaskData(
                "",
                1,
                "",
                "",
                "",
                TimeLimit("",""),
                "",
                "",
                "",
                mutableListOf<BreakDownTime>(),
                mutableListOf<Long>(),
                "",
                mutableListOf<GridPerson>(),
                mutableListOf<LocalMedia>()
        )
    }
}
