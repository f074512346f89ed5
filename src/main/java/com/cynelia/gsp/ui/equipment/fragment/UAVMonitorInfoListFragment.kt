/*
 * Shows a paged list of UAV monitoring records for one platform id and time range, which
 * instance() stores in the fragment arguments. onViewCreated registers observers on the view model
 * and requests the first page. Swipe-refresh resets to page 1, and load-more requests the current
 * page counter. handleUAVListData replaces or appends rows and advances that counter. Each
 * non-loading state ends the loading dialog, the refresh indicator and the load-more footer. A
 * pollutant picker dialog changes which pollutant the adapter is given, without fetching again.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.PollutantSelectDialogAdapter
import com.cynelia.gsp.ui.equipment.adapter.UAVMonitorInfoListAdapter
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData
import com.cynelia.gsp.ui.equipment.model.response.GetUAVMonitorInfoListDataResponse
import com.cynelia.gsp.ui.equipment.module.uavMonitorInfoListModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVMonitorInfoListViewModel
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

//默认起始页码
private const val DEFAULT_PAGE_INDEX = 1

//请求分页 分页尺寸
private const val PAGE_SIZE = 15

/**
 * 无人机监控信息列表Fragment
 */
class UAVMonitorInfoListFragment : BaseFragment<UAVMonitorInfoListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener,
    OnItemClickListener {

    /**
     * Resolved from the kodein below, which extends the parent container and imports the list
     * module; it is lazy so parentKodein is only read on first use.
     */
    override val viewModel: UAVMonitorInfoListViewModel by instance()
    override val layoutId: Int = R.layout.fragment_uav_monitor_info_list_layout

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavMonitorInfoListModule)
    }

    private var mPollutantSelectDialog: DialogPlus? = null
    private var mSelectDialogAdapter: PollutantSelectDialogAdapter? = null
    /**
     * Page number for the next request; it only advances after a non-empty page arrives, so a
     * later load-more asks for the same page again after an empty result.
     */
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX //默认起始页码

    //列表数据适配器
    private var mAdapter: UAVMonitorInfoListAdapter? = null

    //无人机平台编号
    private var mId: String? = null

    //开始时间
    private var mStartTime: String? = null

    //结束时间
    private var mEndTime: String? = null

    //当前选中的污染项 默认是PM2.5
    private var mSelectPollutant = "PM2.5"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment was not built through instance(), these stay null and requestMonitorInfo
        // sends empty strings in their place.
        mId = arguments?.getString(EXTRA_ID)
        mStartTime = arguments?.getString(EXTRA_START_TIME)
        mEndTime = arguments?.getString(EXTRA_END_TIME)
        // Observers are registered before the first request so its loading state and result reach
        // the handlers.
        observe(viewModel.mLoadViewState, ::handleLoadState)
        observe(viewModel.mUAVListDataLiveData, ::handleUAVListData)

        //设置污染项选中显示文本
        requireView().findViewById<TextView>(R.id.tv_pollutant_select).text =
            SymbolUtil.getSymbolText(
                getString(
                    R.string.label_pollutant_select_content,
                    mSelectPollutant
                )
            )

        initListener()
        // Only the first request shows the loading dialog; refresh and load-more pass false
        // because they have their own indicators.
        requestMonitorInfo(true)
    }

    private fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl)?.setOnRefreshListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_pollutant_select).setOnClickListener {
            showPollutantSelectDialog()
        }
    }

    /**
     * 污染项选择弹窗
     */
    private fun showPollutantSelectDialog() {
        // The dialog and its adapter are built on first open and reused afterwards; each entry
        // repeats the pollutant code in its first two fields, and the first is read back as id in
        // onItemClick.
        if (mPollutantSelectDialog == null) {
            val selectData = mutableListOf<EquipmentSelectData>()
            EquipmentSelectData(
                "PM2.5",
                "PM2.5", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "PM10",
                "PM10", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "SO2",
                "SO2", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "O3",
                "O3", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "NO2",
                "NO2", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "CO",
                "CO", ""
            ).also {
                selectData.add(it)
            }
            EquipmentSelectData(
                "TVOC",
                "TVOC", ""
            ).also {
                selectData.add(it)
            }
            mSelectDialogAdapter = PollutantSelectDialogAdapter(selectData, requireContext())
            mPollutantSelectDialog =
                DialogPlus.newDialog(requireContext())
                    .setContentBackgroundResource(R.drawable.shape_search_bg)
                    .setAdapter(mSelectDialogAdapter).setGravity(Gravity.CENTER)
                    .setOnItemClickListener(this).create()
        }
        mPollutantSelectDialog?.show()
    }

    /**
     * Any non-loading state stops all three indicators, whichever action started the request.
     */
    private fun handleLoadState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleUAVListData(data: GetUAVMonitorInfoListDataResponse) {
        // An empty or null list means either no data at all or no further pages, depending on the
        // page that was asked for.
        data.list.also { list ->
            if (list.isNullOrEmpty()) {
                // Only an empty first page switches to the empty text; an empty later page keeps
                // the rows already shown.
                if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                    requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.GONE
                }
                // If the first page was empty the adapter does not exist yet, so this does
                // nothing.
                mAdapter?.loadMoreModule?.loadMoreEnd()
            } else {
                // Restores the list if an earlier empty result had hidden it.
                if (requireView().findViewById<TextView>(R.id.tv_empty).visibility != View.GONE) {
                    requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                }
                if (requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility != View.VISIBLE) {
                    requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility =
                        View.VISIBLE
                }
                // The adapter is created on the first non-empty page, so the divider and load-more
                // listener are attached only once.
                if (mAdapter == null) {
                    mAdapter = UAVMonitorInfoListAdapter(
                        R.layout.item_uav_monitor_info_list_layout,
                        list.toMutableList(), mSelectPollutant
                    )
                    requireView().findViewById<RecyclerView>(R.id.rcy_list).adapter = mAdapter
                    requireView().findViewById<RecyclerView>(R.id.rcy_list).addItemDecoration(
                        RecycleViewDivider(
                            requireContext(), LinearLayoutManager.HORIZONTAL, 2,
                            ContextCompat.getColor(requireContext(), R.color.line_grey)
                        )
                    )
                    // A first page shorter than the view does not trigger load-more by itself.
                    mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                    mAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
                } else {
                    // Page 1 here means a refresh, so rows are replaced; any later page is
                    // appended.
                    if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                        mAdapter?.setList(list)
                    } else {
                        mAdapter?.addData(list)
                    }
                }
                // For example, after page 1 arrives the counter becomes 2, and the next onLoadMore
                // requests page 2 with size 15.
                mCurrentPageIndex++
            }
        }
    }

    /**
     * 重载 SwipeRefresh刷新监听
     */
    override fun onRefresh() {
        // Turns load-more back on so a list that reached its end can page again after refresh.
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        // Resetting to page 1 makes handleUAVListData replace the rows instead of appending them.
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        requestMonitorInfo(false)
    }

    /**
     * 重写 加载更多回调
     */
    override fun onLoadMore() {
        requestMonitorInfo(false)
    }

    /**
     * 请求监测信息列表
     */
    private fun requestMonitorInfo(isShowLoading: Boolean) {
        // Missing arguments are sent as empty strings.
        viewModel.getUAVMonitorInfoListData(
            isShowLoading, mId.orEmpty(), mStartTime.orEmpty(),
            mEndTime.orEmpty(),
            PAGE_SIZE, mCurrentPageIndex
        )
    }

    /**
     * 重载 污染项选择弹窗选中回调
     */
    override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
        // The entry is looked up by position in the dialog adapter, not taken from the item
        // parameter.
        val data = mSelectDialogAdapter?.getItem(position) as EquipmentSelectData
        // Picking the pollutant already selected changes nothing and leaves the dialog open.
        if (mSelectPollutant != data.id) {
            mSelectPollutant = data.id
            requireView().findViewById<TextView>(R.id.tv_pollutant_select).text =
                SymbolUtil.getSymbolText(
                    getString(
                        R.string.label_pollutant_select_content,
                        mSelectPollutant
                    )
                )
            // No new request is made. If the adapter does not exist yet, it is later created with
            // mSelectPollutant, so the choice still applies.
            mAdapter?.setSelectPollutant(mSelectPollutant)
            mPollutantSelectDialog?.dismiss()
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_START_TIME = "startTime"
        private const val EXTRA_END_TIME = "endTime"

        /**
         * Stores the three values under the keys above, and onViewCreated reads them back from
         * arguments.
         */
        fun instance(
            id: String,
            startTime: String,
            endTime: String
        ): UAVMonitorInfoListFragment {
            val args = Bundle()
            args.putString(EXTRA_ID, id)
            args.putString(EXTRA_START_TIME, startTime)
            args.putString(EXTRA_END_TIME, endTime)
            val fragment = UAVMonitorInfoListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
