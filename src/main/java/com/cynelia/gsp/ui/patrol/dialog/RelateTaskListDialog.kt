/*
 * Shows a cancelable dialog that lists tasks, each with a toggle that flips that task's selected
 * flag in place. The constructor builds the dialog, links dismissal to the supplied callback and
 * sets up a vertical list. showDialog attaches a new adapter over the given list each time it
 * opens. Because the toggles change the same response objects the caller passed in, the caller can
 * read their selected flags after dismissal, for example in the dismiss callback.
 */
package com.cynelia.gsp.ui.patrol.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RelateTaskListDialog(
    context: Context,
    private val mTaskList: List<GetPatrolRelateTaskResponse>,
    dismissMethod: () -> Unit
) {
    private val mDialog: Dialog
    private val mRcyTasks: RecyclerView


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_search_relate_tasks_layout, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        mDialog = builder.create()
        mDialog.setCancelable(true)
        mDialog.setCanceledOnTouchOutside(true)
        // Runs however the dialog closes, whether by the back key, an outside tap or an explicit
        // dismiss.
        mDialog.setOnDismissListener {
            dismissMethod()
        }
        mDialog.window!!.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.DialogAnimations)
        }

        mRcyTasks = view.findViewById(R.id.rcy_tasks)
        mRcyTasks.layoutManager = LinearLayoutManager(context)
    }

    fun showDialog() {
        if (!mDialog.isShowing) {
            // A new adapter on each show rebuilds the rows from the items' current selected flags.
            mRcyTasks.adapter = TaskListAdapter(mTaskList)
            mDialog.show()
        }
    }

    class TaskListAdapter(taskList: List<GetPatrolRelateTaskResponse>) :
        BaseQuickAdapter<GetPatrolRelateTaskResponse, BaseViewHolder>(
            R.layout.item_search_relate_task_layout, taskList.toMutableList()
        ) {
        override fun convert(holder: BaseViewHolder, item: GetPatrolRelateTaskResponse) {
            holder.setText(R.id.tv_task_name, item.name)
            val mIvSelect = holder.itemView.findViewById<ImageView>(R.id.iv_select)
            mIvSelect.isSelected = item.selected
            // The listener is set again on each bind, so a recycled row toggles only the item it
            // currently shows.
            mIvSelect.setOnClickListener {
                item.selected = !item.selected
                mIvSelect.isSelected = item.selected
            }
        }
    }
}
