/*
 * Shows a paged list of tasks for one serial number, fetched through the view model and shown in a
 * recycler list with pull-to-refresh and load-more. onViewCreated reads the serial from the
 * arguments, observes the loading-state and list-data streams, and then requests the first page.
 * handleUAVListData builds the adapter on the first non-empty page, then replaces or appends later
 * pages and advances mCurrentPageIndex. That index is shared paging state: onRefresh resets it to
 * 1, onLoadMore requests its current value, and only a non-empty page moves it forward. Tapping a
 * row opens the detail screen for that task.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.UAVTaskDetailActivity
import com.cynelia.gsp.ui.equipment.adapter.UAVTaskListAdapter
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.UAVTaskListDataModel
import com.cynelia.gsp.ui.equipment.module.uavTaskListModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVTaskListViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Paging starts at 1, and this value also marks a result as a first-page or refresh result.
 */
private const val DEFAULT_PAGE_INDEX: Int = 1

private const val PAGE_SIZE: Int = 15

@Suppress("SameParameterValue")
class UAVTaskListFragment : BaseFragment<UAVTaskListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    companion object {
        @Suppress("SameParameterValue")
        private const val EXTRA_SERIAL_NUMBER: String = "serialNumber"

        /**
         * Puts the serial number into the arguments bundle, where onViewCreated reads it back.
         * Without arguments, the serial becomes an empty string.
         */
        fun instance(serialNumber: String): UAVTaskListFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_SERIAL_NUMBER, serialNumber)
            val filterFragment = UAVTaskListFragment()
            filterFragment.arguments = bundle
            return filterFragment
        }

    }

    override val layoutId: Int = R.layout.fragment_uav_task_list_layout

    override val viewModel: UAVTaskListViewModel by instance()

    /**
     * Extends the parent container with the module that the viewModel delegate resolves from. It
     * is built on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavTaskListModule)
    }

    /**
     * Stays null until a non-empty page arrives, so the null-safe calls on it do nothing before
     * then. An empty first page therefore has no load-more module to end.
     */
    private var mAdapter: UAVTaskListAdapter? = null

    private lateinit var mSerialNumber: String
    /**
     * Holds the next page to request. After page 1 returns rows it becomes 2, so the next
     * onLoadMore asks for page 2.
     */
    private var mCurrentPageIndex: Int = DEFAULT_PAGE_INDEX

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val serialNumber = arguments?.getString(EXTRA_SERIAL_NUMBER).orEmpty()
        mSerialNumber = serialNumber

        // Loading state drives the dialog, and when a request ends it also stops the refresh
        // spinner and the load-more footer.
        observe(viewModel.mLoadViewState, ::handleLoadState)

        observe(viewModel.mUAVListDataLiveData, ::handleUAVListData)

        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl)
        srl?.setOnRefreshListener(this)

        viewModel.getUAVTaskListData(
            showLoadingDialog = true,
            serialNumber = mSerialNumber,
            pageSize = PAGE_SIZE,
            pageIndex = mCurrentPageIndex
        )
    }

    private fun handleLoadState(loadViewState: LoadingViewState) {
        if (loadViewState.isLoading) {
            loading.show()
        } else {
            loading.close()
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            // Mark the current load-more as finished.
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleUAVListData(getTaskListDataResponse: GetUAVTaskListDataResponse) {
        // An empty page shows the empty text only when it is page 1. A later empty page just ends
        // load-more, and the index is not advanced.
        if (getTaskListDataResponse.list.isNullOrEmpty()) {
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.GONE
            }
            // No more data to load.
            mAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            if (requireView().findViewById<TextView>(R.id.tv_empty).visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            }
            if (requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility != View.VISIBLE) {
                requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.VISIBLE
            }
            // Adapter, divider and load-more listener are set up once, so later pages reuse them
            // and the divider is not added twice. Load-more is kept off when the first page does
            // not fill the screen.
            if (mAdapter == null) {
                mAdapter = UAVTaskListAdapter(
                    R.layout.item_uav_task_list_layout,
                    getTaskListDataResponse.list!!.toMutableList()
                )
                mAdapter?.setOnItemClickListener(this)
                requireView().findViewById<RecyclerView>(R.id.rcy_list).adapter = mAdapter

                requireView().findViewById<RecyclerView>(R.id.rcy_list).addItemDecoration(
                    RecycleViewDivider(
                        requireContext(), 0, 2,
                        ContextCompat.getColor(requireContext(), R.color.line_grey)
                    )
                )
                mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                mAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
            } else {
                // Index 1 here means a refresh result, so the list is replaced; any other index
                // appends the page.
                if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                    mAdapter?.setList(getTaskListDataResponse.list)
                } else {
                    mAdapter?.addData(getTaskListDataResponse.list!!)
                }
            }
            // Advances only after rows arrive. For example, once pages 1 and 2 have loaded, the
            // index is 3.
            mCurrentPageIndex++
        }
    }

    override fun onRefresh() {
        // Re-enables load-more so paging can resume after an earlier empty page ended it.
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        viewModel.getUAVTaskListData(
            showLoadingDialog = false,
            serialNumber = mSerialNumber,
            pageSize = PAGE_SIZE,
            pageIndex = mCurrentPageIndex
        )
    }

    /**
     * Requests the page the index already points to, since handleUAVListData advanced it after the
     * last non-empty page.
     */
    override fun onLoadMore() {
        viewModel.getUAVTaskListData(
            showLoadingDialog = false,
            serialNumber = mSerialNumber,
            pageSize = PAGE_SIZE,
            pageIndex = mCurrentPageIndex
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Casts the item to UAVTaskListDataModel, which assumes the adapter holds only that type.
        val dataModel = adapter.getItem(position) as UAVTaskListDataModel
        UAVTaskDetailActivity.launch(
            requireActivity(), dataModel.id, dataModel.createTime, dataModel.updateTime,
        )
    }
}
