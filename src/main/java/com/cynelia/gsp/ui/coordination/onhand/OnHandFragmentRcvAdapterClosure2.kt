/*
 * Builds the adapter for the on-hand coordination list and wires its paging and clicks back into
 * the owning fragment. Reaching the end of the list asks the fragment's view model for more rows.
 * A tap on the sign-in child opens one of three fragment dialogs chosen by the row's btnStatus. A
 * tap on the row itself opens an event or task detail screen chosen by gridType.
 */
package com.cynelia.gsp.ui.coordination.onhand

import android.content.Intent
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.event.detail.EventDetailActivity
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity

/**
 * Each invoke builds a new adapter. The fragment's viewModel and dialogs are read when a listener
 * fires, not when the adapter is built.
 */
internal class OnHandFragmentRcvAdapterClosure2(private val fragment: OnHandFragment) : () -> OnHandAdapter {
    override fun invoke(): OnHandAdapter {
        return OnHandAdapter().apply {
            animationEnable = true
            // Load-more stays off while the loaded rows do not fill the page.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                fragment.viewModel.loadMore()
            }
            setOnItemChildClickListener { adapter, view, i ->
                when (view.id) {
                    R.id.tvSignIn -> {
                        val data = adapter.data[i] as Coordination
                        // "1" asks to sign and passes the fixed action "PENDING". "3" opens the
                        // verify dialog. Any other value opens the handle dialog, which also gets
                        // the grid code and sub-status.
                        when (data.btnStatus) {
                            "1" -> {
                                fragment.singleActionDialog.setTitle("是否签收")
                                fragment.singleActionDialog.show(
                                    "PENDING",
                                    data.gridType,
                                    data.id
                                )
                            }
                            "3" -> {
                                fragment.verifyDialog.show(data.gridType, data.id)
                            }
                            else -> {
                                fragment.handleDialog.show(
                                    data.gridCode,
                                    data.gridType,
                                    data.id,
                                    data.subBtnStatus
                                )
                            }
                        }
                    }
                }
            }
            setOnItemClickListener { adapter, view, i ->
                val data = adapter.data[i] as Coordination
                // Rows whose gridType is neither "event" nor "task" open nothing. Only the event
                // screen also gets subStatus.
                if (data.gridType == "event") {
                    val intent = Intent(fragment.activity, EventDetailActivity::class.java)
                    intent.putExtra("eventId", data.id)
                    intent.putExtra("detailsPage", data.detailsPage)
                    intent.putExtra("gridCode", data.gridCode)
                    intent.putExtra("btnStatus", data.btnStatus)
                    intent.putExtra("subStatus", data.subBtnStatus)
                    fragment.startActivity(intent)
                } else if (data.gridType == "task") {
                    val intent = Intent(fragment.activity, TaskDetailActivity::class.java)
                    intent.putExtra("taskId", data.id)
                    intent.putExtra("detailsPage", data.detailsPage)
                    intent.putExtra("gridCode", data.gridCode)
                    intent.putExtra("btnStatus", data.btnStatus)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
