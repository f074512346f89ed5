/*
 * Shows a paged list of hand devices with pull-to-refresh and load-more, and opens a device's
 * detail screen when a row is tapped. Every request goes through the view model; results come back
 * through two observed streams, one for load state and one for list data. The shared
 * mCurrentPageIndex picks the page to request next and whether the rows should replace or extend
 * the list. A device-saved event from EventBus triggers the same reload as a pull-to-refresh.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.HandDeviceDetailActivity
import com.cynelia.gsp.ui.equipment.adapter.HandDeviceListAdapter
import com.cynelia.gsp.ui.equipment.event.SaveHandDeviceSuccessEvent
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel
import com.cynelia.gsp.ui.equipment.module.handDeviceListModule
import com.cynelia.gsp.ui.equipment.viewmodel.HandDeviceListViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_hand_device_list_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * The first page's index; handleHandDeviceListData compares against it to decide between the empty
 * view, replacing the rows, or appending them.
 */
private const val DEFAULT_PAGE_INDEX = 1
/**
 * Number of rows asked for in every request, on first load, refresh and load-more alike.
 */
private const val PAGE_SIZE = 15

class HandDeviceListFragment : BaseFragment<HandDeviceListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener,
    OnItemClickListener {

    override val layoutId = R.layout.fragment_hand_device_list_layout

    override val viewModel: HandDeviceListViewModel by instance()

    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(handDeviceListModule)
    }

    /**
     * Index of the next page to request; it only advances after a non-empty page arrives and is
     * reset to the first page by onRefresh.
     */
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX

    /**
     * Stays null until the first non-empty page arrives, so until then the load-more callbacks
     * have nothing to act on.
     */
    private var mAdapter: HandDeviceListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(this, viewModel.mLoadViewState, ::handleLoadState)
        observe(this, viewModel.mListDataLiveData, ::handleHandDeviceListData)
        EventBus.getDefault().register(this)
        srl?.setOnRefreshListener(this)
        viewModel.getHandDeviceListData(pageSize = PAGE_SIZE, pageIndex = mCurrentPageIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any finished state, whether the request succeeded or failed, closes the dialog, stops the
     * refresh spinner and ends the load-more footer animation.
     */
    private fun handleLoadState(loadingState: LoadingViewState) {
        if (!loadingState.isLoading) {
            loading.close()
            srl.isRefreshing = false
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * Example: page 1 returns 15 rows, so the adapter is created and the index becomes 2; a
     * load-more then asks for page 2, and if that comes back empty the list is marked ended and
     * the index stays at 2.
     */
    private fun handleHandDeviceListData(data: GetHandDeviceListDataResponse) {
        val dataList = data.list
        if (dataList.isNullOrEmpty()) {
            // An empty later page leaves the rows already shown visible and only ends paging.
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                tv_empty.visibility = View.VISIBLE
                rcy_list.visibility = View.GONE
            }
            mAdapter?.loadMoreModule?.loadMoreEnd()
            return
        }

        if (tv_empty.visibility != View.GONE) tv_empty.visibility = View.GONE
        if (rcy_list.visibility != View.VISIBLE) rcy_list.visibility = View.VISIBLE

        if (mAdapter == null) {
            mAdapter = HandDeviceListAdapter(R.layout.item_hand_device_layout, dataList).also {
                it.setOnItemClickListener(this@HandDeviceListFragment)
                rcy_list.adapter = it
                // Stops load-more from firing on its own when the first page does not fill the
                // screen.
                it.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                it.loadMoreModule?.setOnLoadMoreListener(this)
            }
        } else if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
            // 表示下拉刷新后返回的数据
            mAdapter?.setList(dataList)
        } else {
            // 表示加载更多后返回的数据
            mAdapter?.addData(dataList)
        }
        // Runs after creation and after a refresh too, so the next load-more always asks for the
        // page after the one just shown.
        mCurrentPageIndex++
    }

    override fun onRefresh() {
        // Load-more is switched on again so paging can resume after an earlier end-of-list state.
        mAdapter?.loadMoreModule?.isEnableLoadMore = true // 重要
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        viewModel.getHandDeviceListData(pageSize = PAGE_SIZE, pageIndex = mCurrentPageIndex)
    }

    override fun onLoadMore() {
        // The index already points at the next page, because it was advanced when the previous
        // page arrived.
        viewModel.getHandDeviceListData(pageSize = PAGE_SIZE, pageIndex = mCurrentPageIndex)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast relies on the adapter holding only HandDeviceListDataModel items.
        val item = adapter.getItem(position) as HandDeviceListDataModel

        HandDeviceDetailActivity.launch(requireActivity(), item)
    }

    /**
     * Reloads from the first page on the main thread when a device is saved, so the edited device
     * shows up without a manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshListEvent(event: SaveHandDeviceSuccessEvent) = onRefresh()

}
