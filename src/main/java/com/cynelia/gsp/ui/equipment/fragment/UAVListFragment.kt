/*
 * Shows a paged, pull-to-refresh list of UAVs loaded through the view model, and switches to an
 * empty label when the first page comes back empty. onViewCreated subscribes to the view model's
 * loading state and list data, registers with EventBus, then requests the first page. Each list
 * result either creates the adapter, replaces its rows on page 1 or appends them, and then
 * advances mCurrentPageIndex. Refresh and the save event reset the index to page 1, load-more asks
 * for the current index, and tapping a row opens the detail screen.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.UAVDetailActivity
import com.cynelia.gsp.ui.equipment.adapter.UAVListAdapter
import com.cynelia.gsp.ui.equipment.event.SaveUAVSuccessEvent
import com.cynelia.gsp.ui.equipment.model.response.GetUAVListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.UAVListDataModel
import com.cynelia.gsp.ui.equipment.module.uavListModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVListViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 每次加载的条目数
 */
private const val PAGE_SIZE = 15
/**
 * 默认页码
 */
private const val DEFAULT_PAGE_INDEX = 1

/**
 *
 * 无人机列表(我的设备)
 */
class UAVListFragment : BaseFragment<UAVListViewModel>(), SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener, OnItemClickListener {

    //adapter
    private var mAdapter: UAVListAdapter? = null

    //当前的pageIndex
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX

    override val layoutId: Int = R.layout.fragment_uav_list_layout

    override val kodein = Kodein.lazy {
        //继承全局的module
        extend(parentKodein)
        //无人机列表页面的module
        import(uavListModule)
    }

    override val viewModel: UAVListViewModel by instance()

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(this, viewModel.mLoadViewState, ::handleLoadState)
        observe(this, viewModel.mUAVListDataLiveData, ::handleUAVListData)
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        //初始化
        view.findViewById<SwipeRefreshLayout>(R.id.srl)?.apply {
            setOnRefreshListener(this@UAVListFragment)
        }
        // Only this first request passes true; refresh and load-more both pass false.
        viewModel.getUAVListData(true, PAGE_SIZE, mCurrentPageIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 加载状态的处理
     * @param state 加载状态
     */
    private fun handleLoadState(state: LoadingViewState) {
        when (state.isLoading) {
            true -> loading.show()
            // Any end of loading stops both the refresh spinner and the load-more footer,
            // whichever one started the request; before the adapter exists the footer call does
            // nothing.
            false -> {
                loading.close()
                //结束刷新状态
                requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                mAdapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * 列表数据的处理
     * @param data 列表数据
     */
    private fun handleUAVListData(data: GetUAVListDataResponse) {
        val list = data.list
        //接口请求完成,当前列表没有数据
        if (list.isNullOrEmpty()) {
            // Only an empty first page shows the empty label; an empty later page keeps the rows
            // already shown and only ends load-more.
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                //显示空页面
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                //隐藏rcy
                requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.GONE
            }
            //没有更多的时候停止加载
            mAdapter?.loadMoreModule?.loadMoreEnd()
            // Returning here skips the increment, so mCurrentPageIndex still points at the page
            // that came back empty.
            return
        }
        //接口请求完成后,当前列表有数据 要确认没有在显示
        if (requireView().findViewById<TextView>(R.id.tv_empty).visibility != View.GONE) {
            //隐藏空页面
            requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        //确认显示
        if (requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility != View.VISIBLE) {
            //显示rcy
            requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.VISIBLE
        }
        // The adapter is built on the first non-empty result, so the load-more listener is
        // attached only then; with isEnableLoadMoreIfNotFullPage off, a first page that does not
        // fill the screen does not trigger load-more by itself.
        if (mAdapter == null) {
            mAdapter = UAVListAdapter(R.layout.item_uav_list_layout, list.toMutableList())
            mAdapter?.apply {
                setOnItemClickListener(this@UAVListFragment)
            }
            requireView().findViewById<RecyclerView>(R.id.rcy_list).apply {
                adapter = mAdapter
            }
            mAdapter?.loadMoreModule?.apply {
                isEnableLoadMoreIfNotFullPage = false
                setOnLoadMoreListener(this@UAVListFragment)
            }
        } else {
            // Page 1 replaces the rows, as after a refresh; any other page appends them.
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                mAdapter?.setList(list)
            } else {
                mAdapter?.addData(list)
            }
        }
        // Example: the first load returns 15 items for page 1, so the index becomes 2 and the next
        // onLoadMore asks for page 2; a refresh resets it to 1.
        mCurrentPageIndex++
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        //设置可以加载更多
        mAdapter?.loadMoreModule?.apply {
            isEnableLoadMore = true
        }
        // Resetting before the request makes handleUAVListData treat the result as page 1 and
        // replace the adapter's rows.
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        viewModel.getUAVListData(false, PAGE_SIZE, mCurrentPageIndex)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore() {
        viewModel.getUAVListData(false, PAGE_SIZE, mCurrentPageIndex)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast relies on the adapter holding UAVListDataModel items; id, name and serial
        // number go to the detail screen.
        val uavListDataModel = adapter.getItem(position) as UAVListDataModel
        UAVDetailActivity.launch(requireActivity(), uavListDataModel.id, uavListDataModel.name, uavListDataModel.serialNumber)
    }

    /**
     * 收到更新列表的event 直接进行刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshListEvent(event: SaveUAVSuccessEvent) {
        // Reuses the pull-to-refresh path, so after a save the list reloads from page 1 on the
        // main thread.
        onRefresh()
    }
}
