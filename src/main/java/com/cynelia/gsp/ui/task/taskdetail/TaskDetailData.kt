/*
 * Multi-item entity whose view type is whatever type holds at the moment.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TaskDetailData(var type: Int, var data: Any) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
