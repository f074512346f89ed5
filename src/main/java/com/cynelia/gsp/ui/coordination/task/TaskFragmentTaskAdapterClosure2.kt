/*
 * Builds a new TaskAdapter for TaskFragment each time it is invoked, wiring its listeners to the
 * fragment. Load-more requests go to the fragment's viewModel. A row tap opens TaskDetailActivity
 * with the item's id, page, grid and button fields. Child-button taps either show one of the
 * fragment's dialogs, keyed by an action code plus the item's gridType and id, or open
 * TaskActionActivity. The fragment and its dialogs must be ready before any listener fires.
 */
package com.cynelia.gsp.ui.coordination.task

import android.content.Intent
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.task.edittask.TaskActionActivity
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity

internal class TaskFragmentTaskAdapterClosure2(
  val fragment: TaskFragment
) : () -> TaskAdapter {
  override fun invoke(): TaskAdapter {
    val adapter = TaskAdapter()
    adapter.animationEnable = true
    // Load-more is not triggered while the first page is too short to fill the list.
    adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    adapter.loadMoreModule.setOnLoadMoreListener {
      fragment.viewModel.loadMore()
    }
    adapter.setOnItemClickListener { adapter, _, position ->
      val item = adapter.data[position] as Coordination
      val intent = Intent(fragment.activity, TaskDetailActivity::class.java)
      intent.putExtra("taskId", item.id)
      intent.putExtra("detailsPage", item.detailsPage)
      intent.putExtra("gridCode", item.gridCode)
      intent.putExtra("btnStatus", item.btnStatus)
      fragment.startActivity(intent)
    }

    adapter.setOnItemChildClickListener { adapter, view, position ->
      val item = adapter.data[position] as Coordination
      when (view.id) {
        R.id.btn_tv_manage -> { //督办
          fragment.singleActionDialog.setTitle("是否督办")
          fragment.singleActionDialog.show("OVERSEE", item.gridType,item.id)
        }
        R.id.btn_tv_action -> {
          // Statuses "1", "2" and "3" each open a dialog and return, so only other statuses reach
          // the TaskActionActivity launch below.
          when (item.btnStatus) {
            "1" -> {
              fragment.singleActionDialog.setTitle("是否签收")
              fragment.singleActionDialog.show("PENDING", item.gridType,item.id)
              return@setOnItemChildClickListener
            }
            "2" -> {
              fragment.handleDialog.show(
                item.gridCode,
                item.gridType,
                item.id,
                item.subBtnStatus
              )
              return@setOnItemChildClickListener
            }
            "3" -> {
              fragment.verifyDialog.show(item.gridType,item.id)
              return@setOnItemChildClickListener
            }
          }
          // For example, a type of "日常任务" sends CONVENTIONAL_TASK, while any unrecognised label
          // sends OTHER.
          val type = when (item.type) {
            "领导任务" -> "LEADERSHIP_TASK"
            "日常任务" -> "CONVENTIONAL_TASK"
            else -> "OTHER"
          }
          val intent = Intent(fragment.requireActivity(), TaskActionActivity::class.java)
          intent.putExtra("type", type)
          intent.putExtra("taskId", item.id)
          fragment.startActivity(intent)
        }
        R.id.btnOther -> { //设为无效
          // Only these statuses show the invalidate confirmation, so for example status "6" makes
          // this button do nothing.
          if (item.btnStatus in arrayListOf("4", "5", "8", "9", "11", "12", "13", "14")) {
            fragment.singleActionDialog.setTitle("是否设为无效")
            fragment.singleActionDialog.show("FAILURE", item.gridType, item.id)
          }
        }
        R.id.btn_tv_urge -> {
          fragment.singleActionDialog.setTitle("是否催办")
          fragment.singleActionDialog.show("URGE", item.gridType,item.id)
        }
      }
    }
    return adapter
  }
}
