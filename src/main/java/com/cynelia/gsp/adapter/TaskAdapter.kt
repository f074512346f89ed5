/*
 * Holds TaskData items in rows of the given layout. convert sets no views, so each row shows its
 * layout exactly as inflated.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.data.TaskData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskAdapter(data: MutableList<TaskData>, res: Int): BaseQuickAdapter<TaskData, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, item: TaskData) {
    }
}
