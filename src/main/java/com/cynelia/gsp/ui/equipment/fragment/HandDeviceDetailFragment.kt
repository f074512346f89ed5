/*
 * Shows one hand-held device's details and a paged list of its data records, with pull-to-refresh
 * and load-more. onViewCreated reads the device from the arguments, observes the view model's
 * loading state and list LiveData, registers with EventBus and requests the first page. Each
 * result goes to handleDataList, which builds the adapter once and afterwards either replaces or
 * appends rows. mCurrentPageIndex is shared by the refresh, load-more and result handlers: refresh
 * resets it to the first page, and each non-empty result advances it. A save-success event runs
 * the same refresh.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceDataActivity
import com.cynelia.gsp.ui.equipment.adapter.HandDeviceDataListAdapter
import com.cynelia.gsp.ui.equipment.event.SaveHandDeviceDataSuccessEvent
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataListResponse
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceDataModel
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel
import com.cynelia.gsp.ui.equipment.module.handDeviceDetailModule
import com.cynelia.gsp.ui.equipment.viewmodel.HandDeviceDetailViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_hand_device_detail_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

private const val DEFAULT_PAGE_INDEX = 1

/**
 * Sent with every page request.
 */
private const val PAGE_SIZE = 15

class HandDeviceDetailFragment : BaseFragment<HandDeviceDetailViewModel>(),
                                 SwipeRefreshLayout.OnRefreshListener,
                                 OnLoadMoreListener,
                                 HandDeviceDataListAdapter.OnHandDeviceDataListAdapterListener {

    companion object {

        private const val EXTRA_DATA = "data"

        /**
         * onViewCreated throws if this argument is absent, so the fragment must be created through
         * here.
         */
        fun instance(data: HandDeviceListDataModel): HandDeviceDetailFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_DATA, data)
            val fragment = HandDeviceDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override val layoutId: Int
        get() = R.layout.fragment_hand_device_detail_layout

    override val viewModel: HandDeviceDetailViewModel by instance()

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(handDeviceDetailModule)
    }

    /**
     * Assigned in onViewCreated before initUI or any request reads it.
     */
    private lateinit var mData: HandDeviceListDataModel

    // Index of the next page to request
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX

    private var mAdapter: HandDeviceDataListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument fails at once rather than on the first use of mData.
        mData = arguments?.getParcelable(EXTRA_DATA) ?: throw NullPointerException()

        observe(viewModel.mLoadViewState) { handleLoadState(it) }
        observe(viewModel.mDataListLiveDAta) { handleDataList(it) }

        // Lets refreshListEvent receive save events; undone in onDestroy.
        EventBus.getDefault().register(this)

        srl?.setOnRefreshListener(this)

        initUI()

        // Only this initial request passes true; refresh and load-more pass false.
        viewModel.getDataList(true, mData.id, mCurrentPageIndex, PAGE_SIZE)

    }

    private fun initUI() {
        tv_equipment_name.text = getString(R.string.label_equipment_name_str, mData.name)
        tv_equipment_number.text = getString(R.string.label_equipment_number_str, mData.serialNumber)
        tv_equipment_contact_man.text = getString(R.string.label_contact_man_str, mData.operatorName)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun handleLoadState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
            srl.isRefreshing = false
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleDataList(data: GetHandDeviceDataListResponse) {
        val list = data.list
        // An empty page leaves the index unchanged. It shows the empty view only when it is the
        // first page, and on any page it ends load-more so no further pages are requested.
        if (list.isNullOrEmpty()) {
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                tv_empty.visibility = View.VISIBLE
                rcy_list.visibility = View.GONE
            }

            mAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            if (tv_empty.visibility != View.GONE) {
                tv_empty.visibility = View.GONE
            }

            if (rcy_list.visibility != View.VISIBLE) {
                rcy_list.visibility = View.VISIBLE
            }

            // The adapter is created from the first non-empty result, so the load-more listener is
            // only attached from then on.
            if (mAdapter == null) {
                mAdapter = HandDeviceDataListAdapter(R.layout.item_hand_device_data_layout, list.toMutableList(), this)

                rcy_list.adapter = mAdapter

                // A first page too short to fill the screen does not trigger load-more by itself.
                mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                mAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
            } else {
                // For example, after a refresh the index is 1 and the rows are replaced; once page
                // 1 has arrived the index is 2, and the next load-more appends page 2.
                if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                    mAdapter?.setList(list)
                } else {
                    mAdapter?.addData(list)
                }
            }
            // Advances only after rows were shown, so the next load-more requests the page after
            // them.
            mCurrentPageIndex++
        }
    }

    override fun onRefresh() {
        // Re-enables load-more, which an earlier empty page may have ended.
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        viewModel.getDataList(false, mData.id, mCurrentPageIndex, PAGE_SIZE)
    }

    override fun onLoadMore() {
        viewModel.getDataList(false, mData.id, mCurrentPageIndex, PAGE_SIZE)
    }


    /**
     * Opens the editor for this record, passing its device id and record id.
     */
    override fun onEditItem(item: HandDeviceDataModel) {
        AddHandDeviceDataActivity.launch(requireActivity(), item.handheldEquipmentId, item.id)
    }

    /**
     * Runs on the main thread because onRefresh touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshListEvent(event: SaveHandDeviceDataSuccessEvent) {
        onRefresh()
    }

}
