/*
 * Shows a paged list of warning records from WarnRecordViewModel, with filters, per-row swipe
 * actions and a multi-select edit mode for marking warnings read. Requests go out through
 * requestWarnList. Results come back through the LiveData observers registered in onViewCreated,
 * where setWarnRecordDataList builds the adapter once and later replaces or appends rows according
 * to isRefreshAction. mCurrentPageIndex and the filter fields are shared state that refresh, load
 * more and confirmSelect all feed into the next request. Edit-mode changes and counts are
 * broadcast as WarnCountUpdateEvent on EventBus, and setSelectView must be called before filter
 * data arrives or cancelSelect runs.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.activity.WarnDetailActivity
import com.cynelia.gsp.ui.environment.adapter.WarnListAdapter
import com.cynelia.gsp.ui.environment.event.WarnCountUpdateEvent
import com.cynelia.gsp.ui.environment.model.response.WarnListSelectResponse
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.ui.environment.module.warnListModule
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.environment.view.WarnListSelectView
import com.cynelia.gsp.ui.environment.viewmodel.WarnRecordViewModel
import com.cynelia.gsp.ui.event.edit.EventActionActivity
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.TT

//默认页码
private const val DEFAULT_PAGE_INDEX = 1
//分页大小
private const val PAGE_SIZE = 15
//创建事件请求码
private const val REQUEST_CODE_CREATE_EVENT = 1000

/**
 * Acts as its own listener for row taps, long presses, adapter selection callbacks, swipe menu
 * creation and swipe menu clicks, so all of them share one set of selection and paging state.
 */
class WarnListFragment : BaseFragment<WarnRecordViewModel>(), OnItemClickListener,
    OnItemLongClickListener, WarnListAdapter.OnWarnListAdapterListener, SwipeMenuCreator,
    OnItemMenuClickListener {

    // 是否处于编辑的状态
    internal var isEditStatus = false
    /**
     * Set by requestWarnList so the next result knows whether to replace the list (refresh) or
     * append to it (load more).
     */
    private var isRefreshAction = false
    /**
     * Filter panel supplied through setSelectView; it is lateinit, so calling handleWarnSelectData
     * or cancelSelect before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelectView: WarnListSelectView

    // 预警记录列表适配器
    private var mWarnRecordAdapter: WarnListAdapter? = null

    // 选中的预警id
    internal var mSelectWarnIds = ArrayList<String>()

    // 当前页码
    private var mCurrentPageIndex = 1

    // 预警类别
    private var mWarnTypeList: Array<String> = arrayOf()

    // 查看范围
    private var mWarnRange = ""

    // 污染物
    private var mWarnPollutantList: Array<String> = arrayOf()
    /**
     * Station-type filter stored by confirmSelect; it stays an empty string until a filter is
     * confirmed.
     */
    private var mWarnStation = ""

    // 通过 Kodein 注入 ViewModel
    override val viewModel: WarnRecordViewModel by Instance(TT(WarnListFragmentSpecialInlinedInstanceClosure()), null)

    companion object {
        fun instance(): WarnListFragment {
            return WarnListFragment()
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_warn_list_layout

    /**
     * Built lazily on first access, inheriting the parent container's bindings and adding
     * warnListModule, which the viewModel lookup resolves against.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(warnListModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the first request, so the page data, total count, read
        // result and filter options each reach their handler.
        with(viewModel) {
            observe(loadingLiveData, ::handleLoadingViewState)
            observe(warnRecordTotalCount, ::handleWarnCount)
            observe(warnRecordDataList, ::setWarnRecordDataList)
            observe(tagReadLiveData, ::tagAllReadSuccess)
            observe(selectItemList, ::handleWarnSelectData)
        }
        initListener()
        // The first load shows the loading indicator and counts as a refresh, so page 1 becomes
        // the initial content.
        requestWarnList(true, true)
    }

    fun setSelectView(view: WarnListSelectView) {
        mSelectView = view
    }

    private fun initListener() {
        // Bound to the view lifecycle so the callback goes away with the view; while editing, Back
        // leaves edit mode instead of finishing the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isEditStatus) {
                        switchEditStatus(false)
                    } else {
                        requireActivity().finish()
                    }
                }
            })
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_warn_list).setOnRefreshListener {
            refresh()
        }
        // Marks every selected id read in one call; the outcome returns through tagReadLiveData to
        // tagAllReadSuccess.
        requireView().findViewById<TextView>(R.id.tv_tag_read).setOnClickListener {
            viewModel.setTagRead(
                true, false, mSelectWarnIds, "warn", ""
            )
        }
    }

    /** 刷新页面 */
    private fun refresh() {
        // Resets to page 1 and turns load more back on before reloading, so a list that had
        // reached its end can page again.
        mCurrentPageIndex = 1
        mWarnRecordAdapter?.loadMoreModule?.isEnableLoadMore = true
        requestWarnList(false, true)
    }

    /**请求预警列表  刷新固定拉取第一页 */
    private fun requestWarnList(isNeedLoading: Boolean, isRefresh: Boolean) {
        // Rows from this request are appended unless isRefresh is true; the page size sent is 15,
        // and the filters are whatever confirmSelect last stored.
        this.isRefreshAction = isRefresh
        viewModel.getWarnRecordList(
            isNeedLoading,
            mCurrentPageIndex,
            15,
            "",
            mWarnTypeList,
            mWarnRange,
            mWarnPollutantList,
            mWarnStation
        )
    }

    /** 处理页面数据加载 */
    private fun handleLoadingViewState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
        }
        // A null message is skipped by let and a blank one by the check, so no empty toast
        // appears.
        state.errorMsg?.let {
            if (it.isNotBlank()) ToastUtil.showShort(requireContext(), state.errorMsg)
        }
    }

    /** 标识已读成功 */
    private fun tagAllReadSuccess(isSuccess: Boolean) {
        // The adapter gets the selected ids before the list is cleared, because clearing first
        // would leave it nothing to mark; refresh then reloads page 1.
        mWarnRecordAdapter?.notifySelectWarnListReadTag(mSelectWarnIds)
        switchEditStatus(false)
        mSelectWarnIds.clear()
        refresh()
    }

    /** 处理预警选择数据的相关内容 */
    private fun handleWarnSelectData(dataList: List<WarnListSelectResponse>) {
        mSelectView.setDataList(dataList)
    }

    /** 处理预警列表总数 */
    private fun handleWarnCount(count: Int) {
        // Outside edit mode the event reports the total with zero selected.
        EventBus.getDefault().post(WarnCountUpdateEvent(false, count, 0))
    }

    /** 处理预警列表内容的相关内容 */
    private fun setWarnRecordDataList(list: List<WarnRecordModel>) {
        // The adapter, divider, load-more listener and swipe menu hooks are set up only on the
        // first result, and that first list becomes the initial data whatever isRefreshAction
        // says.
        if (mWarnRecordAdapter == null) {
            mWarnRecordAdapter = WarnListAdapter(R.layout.item_warn_list_layout, list.toMutableList(), this)
            val divider = RecycleViewDivider(
                requireContext(), 0, 3,
                resources.getColor(R.color.line_grey, null)
            )
            requireView().findViewById<SwipeRecyclerView>(R.id.rcy_warn_list).addItemDecoration(divider)
            mWarnRecordAdapter?.loadMoreModule?.setOnLoadMoreListener {
                requestWarnList(false, false)
            }
            requireView().findViewById<SwipeRecyclerView>(R.id.rcy_warn_list).setSwipeMenuCreator(this)
            requireView().findViewById<SwipeRecyclerView>(R.id.rcy_warn_list).setOnItemMenuClickListener(this)
            mWarnRecordAdapter?.setOnItemClickListener(this)
            mWarnRecordAdapter?.setOnItemLongClickListener(this)
            requireView().findViewById<SwipeRecyclerView>(R.id.rcy_warn_list).adapter = mWarnRecordAdapter
        } else {
            if (isRefreshAction) {
                mWarnRecordAdapter?.setList(list)
            } else {
                mWarnRecordAdapter?.addData(list)
            }
        }
        // The page number advances only when rows came back. For example, if page 1 returns 15
        // rows the index becomes 2 and load more asks for page 2; an empty page leaves the index
        // as it is and ends loading.
        if (list.isNotEmpty()) {
            mCurrentPageIndex++
        }
        // Both the pull-to-refresh spinner and the load-more footer are reset on every result,
        // whichever of them started the request.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_warn_list).isRefreshing = false
        mWarnRecordAdapter?.loadMoreModule?.loadMoreComplete()
        if (list.isEmpty()) {
            // 数据全部加载完毕
            mWarnRecordAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
        // Menu position 0 is the first item added in onCreateMenu (mark read); any other position
        // is the create-event item.
        if (menuBridge?.position == 0) {
            requestTagRead(adapterPosition)
        } else {
            val model = mWarnRecordAdapter?.data!![adapterPosition]
            // With no linked grid event, a new one is started from this row's fields with request
            // code 1000, and its result reaches onActivityResult; otherwise the existing event is
            // opened by its id.
            if (model.gridEventId.isNullOrBlank()) {
                EventActionActivity.launch(
                    this,
                    model.id.toString(),
                    model.gridEventName,
                    model.stationName,
                    model.latitude,
                    model.longitude,
                    model.gridEventTypeCode,
                    model.gridEventTypeName,
                    model.gridCode,
                    model.gridName,
                    1000
                )
            } else {
                EventActionActivity.launch(requireActivity(), model.gridEventId!!)
            }
        }
        // Closes the swiped menu after either action.
        menuBridge?.closeMenu()
    }

    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, position: Int) {
        // The order of the addMenuItem calls fixes the positions that onItemClick checks: mark
        // read is 0 and create event is 1.
        val tagReadDeleteItem = SwipeMenuItem(requireContext())
        tagReadDeleteItem.setBackgroundColor(Color.parseColor("#FFB4B3B8"))
        tagReadDeleteItem.setImage(R.drawable.icon_tag_read)
        tagReadDeleteItem.setText(R.string.tag_read)
        tagReadDeleteItem.setTextColor(Color.WHITE)
        tagReadDeleteItem.setTextSize(13)
        // Each item is 80dp wide and fills the row height.
        tagReadDeleteItem.width = AppUtil.dipToPx(requireContext(), 80F)
        tagReadDeleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        rightMenu?.addMenuItem(tagReadDeleteItem)

        val joinEventDeleteItem = SwipeMenuItem(requireContext())
        joinEventDeleteItem.setBackgroundColor(Color.parseColor("#FF58AFF4"))
        joinEventDeleteItem.setImage(R.drawable.icon_create_event)
        joinEventDeleteItem.setText(R.string.create_event)
        joinEventDeleteItem.setTextColor(Color.WHITE)
        joinEventDeleteItem.setTextSize(13)
        joinEventDeleteItem.width = AppUtil.dipToPx(requireContext(), 80F)
        joinEventDeleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        rightMenu?.addMenuItem(joinEventDeleteItem)
    }

    override fun onItemSelect(id: String) {
        // Toggles the id, so a second tap on the same row deselects it. The event then carries the
        // new selection size with the known total, or 0 if no total has loaded.
        if (mSelectWarnIds.contains(id)) {
            mSelectWarnIds.remove(id)
        } else {
            mSelectWarnIds.add(id)
        }
        val count = viewModel.warnRecordTotalCount.value ?: 0
        EventBus.getDefault().post(WarnCountUpdateEvent(true, count, mSelectWarnIds.size))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // In edit mode a tap does nothing here, so no row is marked read or opened.
        if (isEditStatus) return
        // The row is marked read before the detail screen opens.
        requestTagRead(position)
        WarnDetailActivity.launch(requireActivity(), mWarnRecordAdapter?.data!![position].id.toString())
    }

    private fun requestTagRead(position: Int) {
        // Sends a one-id list and updates only this row through notifyReadTag, without waiting for
        // the request's outcome.
        val model = mWarnRecordAdapter?.data!![position]
        val list = ArrayList<String>()
        list.add(model.id.toString())
        viewModel.setTagRead(false, false, list, "warn", "")
        mWarnRecordAdapter?.notifyReadTag(position)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // The long press is always consumed, but only the first one enters edit mode.
        if (isEditStatus) return true
        switchEditStatus(true)
        return true
    }


    /** 切换当前编辑状态 ，添加或移除对应功能按钮*/
    fun switchEditStatus(isEditStatus: Boolean) {
        this.isEditStatus = isEditStatus
        // While editing, pull-to-refresh and load more are disabled so the rows under the
        // selection cannot change.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_warn_list).isEnabled = !isEditStatus
        mWarnRecordAdapter?.loadMoreModule?.isEnableLoadMore = !isEditStatus
        // Announces the mode with the total count and the current selection size; the mark-read
        // button and divider line show only in edit mode.
        EventBus.getDefault().post(
            WarnCountUpdateEvent(
                isEditStatus, viewModel.warnRecordTotalCount.value ?: 0, mSelectWarnIds.size
            )
        )
        mWarnRecordAdapter?.switchEditStatus(isEditStatus)
        requireView().findViewById<TextView>(R.id.tv_tag_read).visibility =
            if (isEditStatus) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.view_line).visibility =
            if (isEditStatus) View.VISIBLE else View.GONE
    }

    /** 全选功能 */
    fun setIsAllSelect(isAllSelect: Boolean) {
        // Does nothing when there are no rows. Otherwise the selection is rebuilt from scratch: it
        // holds every loaded row's id when selecting all, or nothing when deselecting, and only
        // pages already loaded are covered.
        if (mWarnRecordAdapter?.data.isNullOrEmpty()) return
        mSelectWarnIds.clear()
        if (isAllSelect) {
            mWarnRecordAdapter?.data?.forEach {
                mSelectWarnIds.add(it.id.toString())
            }
        }
        mWarnRecordAdapter?.setIsAllSelect(isAllSelect)
    }

    /** 展示选择页面 */
    fun showSelectView(isNeedLoading: Boolean) {
        // Filter options arrive later through selectItemList and handleWarnSelectData.
        viewModel.getSelectList(isNeedLoading)
    }

    /** 取消选中 */
    fun cancelSelect() {
        // Hands the panel the filters last stored by confirmSelect so it can return to them.
        mSelectView.resetLastSelectItem(mWarnRange, mWarnStation, mWarnTypeList, mWarnPollutantList)
    }

    /** 确认选中 */
    fun confirmSelect(
        lookRang: String, warnStationType: String, warnTypes: Array<String>, warnPollutants: Array<String>
    ) {
        // New filters restart paging at page 1, and the result replaces the list.
        mWarnRange = lookRang
        mWarnStation = warnStationType
        mWarnTypeList = warnTypes
        mWarnPollutantList = warnPollutants
        mCurrentPageIndex = 1
        requestWarnList(true, true)
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only on RESULT_OK with a non-empty event_id extra.
        if (resultCode == RESULT_OK && data != null) {
            val eventId = data.getStringExtra("event_id")
            if (!TextUtils.isEmpty(eventId ?: "")) refresh()
        }
    }
}
