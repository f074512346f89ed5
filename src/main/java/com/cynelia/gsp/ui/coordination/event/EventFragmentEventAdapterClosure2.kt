/*
 * Builds the event list adapter for EventFragment when invoked. Load-more is wired to the
 * fragment's view model. Row taps open the detail screen, and button taps inside a row go to the
 * fragment's dialogs or the action screen, chosen by view id and the row's btnStatus.
 */
package com.cynelia.gsp.ui.coordination.event

import android.content.Intent

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.event.detail.EventDetailActivity
import com.cynelia.gsp.ui.event.edit.EventActionActivity

/**
 * 列表适配器
 */
internal class EventFragmentEventAdapterClosure2(private val fragment: EventFragment) : () -> EventAdapter {
    override fun invoke(): EventAdapter = EventAdapter().apply {
        animationEnable = true

        loadMoreModule.apply {
            // Load-more is not triggered while the list is shorter than one page, so a short first
            // page does not ask for more.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener { fragment.viewModel.loadMore() }
        }

        setOnItemClickListener { adapter, _, position ->
            adapter.data[position].let {
                // Every row is assumed to be a Coordination; any other item type throws
                // ClassCastException.
                val item = it as Coordination
                val intent = Intent(fragment.activity, EventDetailActivity::class.java).apply {
                    putExtra("eventId", item.id)
                    putExtra("detailsPage", item.detailsPage)
                    putExtra("gridCode", item.gridCode)
                    putExtra("btnStatus", item.btnStatus)
                    // subBtnStatus is sent under the key subStatus.
                    putExtra("subStatus", item.subBtnStatus)
                }
                fragment.startActivity(intent)
            }
        }

        // setTitle runs before each show because the same dialog property serves several action
        // codes.
        setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as Coordination).let { item ->
                when (view.id) {
                    R.id.btnHandle -> fragment.singleActionDialog.run {
                        setTitle("是否督办")
                        show("OVERSEE", item.gridType, item.id)
                    }
                    R.id.btnEdit -> fragment.singleActionDialog.run {
                        setTitle("是否催办")
                        show("URGE", item.gridType, item.id)
                    }
                    // When btnStatus is 1, a confirmation is shown. When it is 2 or 3, the handle
                    // or verify dialog opens. Any other value, null included, starts
                    // EventActionActivity with the id under event_id.
                    R.id.btnCollect -> when (item.btnStatus) {
                        "1" -> fragment.singleActionDialog.run {
                            setTitle("是否签收")
                            show("PENDING", item.gridType, item.id)
                        }
                        "2" -> fragment.handleDialog.show(item.gridCode, item.gridType, item.id, item.subBtnStatus)
                        "3" -> fragment.verifyDialog.show(item.gridType, item.id)
                        // 其它
                        else ->
                            Intent(fragment.requireActivity(), EventActionActivity::class.java)
                                .apply { putExtra("event_id", item.id) }
                                .run { fragment.startActivity(this) }
                    }
                    // The invalidate prompt appears only for the listed statuses: btnStatus 5
                    // shows it, while 6 makes the tap do nothing.
                    R.id.btnOther ->
                        if (arrayListOf("4", "5", "8", "9", "11", "12", "13", "14")
                                .contains(item.btnStatus))
                            fragment.singleActionDialog.run {
                                setTitle("是否设为无效")
                                show("FAILURE", item.gridType, item.id)
                            }
                }
            }
        }
    }
}
