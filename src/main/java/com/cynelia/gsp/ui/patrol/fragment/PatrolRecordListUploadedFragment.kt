/*
 * Shows a paged list of uploaded patrol records. When the view is created it observes the view
 * model's loading state and record list, then requests the first page. Pull-to-refresh, load-more
 * and outside callers all go through requestPatrolRecordList, which sets the page and time type
 * that later requests reuse. Each response either builds the adapter, replaces its items or
 * appends them, and then advances the page counter. Row clicks and the task button open the trail
 * or task screens for the record id.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.SearchRecordData
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.patrol.activity.PatrolTaskShowActivity
import com.cynelia.gsp.ui.patrol.activity.PatrolTrailActivity
import com.cynelia.gsp.ui.patrol.adapter.PatrolRecordUploadedAdapter
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRecordListResponse
import com.cynelia.gsp.ui.patrol.module.patrolRecordListModule
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUploadedViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 巡查记录 已上传
 */

//默认页码
private const val DEFAULT_START_INDEX = 1
//pagesize
private const val PAGE_SIZE = 20

class PatrolRecordListUploadedFragment :
    BaseFragment<PatrolRecordListUploadedViewModel>(), OnItemClickListener, PatrolRecordUploadedAdapter.onPatrolRecordUploadedAdapterListener {
    override val layoutId: Int = R.layout.fragment_patrol_record_list_item_layout

    override val viewModel: PatrolRecordListUploadedViewModel by instance()
    /**
     * Extends the parent container and imports patrolRecordListModule; the viewModel above is
     * resolved from this container.
     */
    override val kodein: Kodein by Kodein.lazy {
        extend(parentKodein)
        import(patrolRecordListModule)
    }

    //列表适配器
    private var mListAdapter: PatrolRecordUploadedAdapter? = null

    /**
     * 时间类型
     */
    private var mTimeType: String? = null

    /**
     * 当前页面索引
     */
    private var mCurrentPageIndex = DEFAULT_START_INDEX

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //加载共用状态
        observe(viewModel.mLoadViewState, ::handleLoadState)
        observe(viewModel.mPatrolRecordListLiveData, ::loadPatrolRecordListData)

        view.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            mCurrentPageIndex = DEFAULT_START_INDEX
            // An earlier empty page called loadMoreEnd, so refresh turns load-more back on before
            // asking for page one again.
            mListAdapter?.loadMoreModule?.isEnableLoadMore = true
            requestPatrolRecordList(isShowLoading = false, mTimeType, true)
        }
        //请求巡查记录数据
        requestPatrolRecordList(isShowLoading = true, mTimeType)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The non-null assertion relies on clicks arriving only after the adapter exists, since it
        // is created with the first non-empty response.
        val item = mListAdapter!!.data[position]
        PatrolTrailActivity.launch(context = requireContext(),id = item.id, recordTime = getString(R.string.trail_time_text, item.patrolDate, item.patrolTimeInterval))
    }

    /**
     * 查看任务
     */
    override fun onClickShowTask(item: SearchRecordData) {
        // A record with taskNum 0 opens the trail screen, just as a row click does. Any other
        // count opens the task screen for that record id.
        if(item.taskNum == 0){
            PatrolTrailActivity.launch(context = requireContext(),id = item.id, recordTime = getString(R.string.trail_time_text, item.patrolDate, item.patrolTimeInterval))
        }else{
            PatrolTaskShowActivity.launch(requireContext(), item.id)
        }
    }

    /**
     * 处理加载状态
     */
    private fun handleLoadState(loadState: LoadingViewState) {
        if (loadState.isLoading) {
            loading.show()
        } else {
            // Runs on every non-loading state, so the refresh spinner and load-more footer are
            // both cleared whether or not data arrived.
            loading.close()
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            mListAdapter?.loadMoreModule?.loadMoreComplete()//结束加载更多
        }
    }

    /**
     * 更新巡查记录数据
     */
    private fun loadPatrolRecordListData(patrolRecordListResponse: GetPatrolRecordListResponse) {
        //巡查列表
        val itemList = patrolRecordListResponse.list
        if (!itemList.isNullOrEmpty()) {//有数据
            //判断是否提示empty view
            if (requireView().findViewById<TextView>(R.id.tv_empty).visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
            }
            if (requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility != View.VISIBLE) {
                requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.VISIBLE
            }
            //初始化列表适配器
            if (mListAdapter == null) {

                // Created only once, from the first non-empty page. The fragment is both the row
                // click listener and the task button listener.
                mListAdapter = PatrolRecordUploadedAdapter(items = itemList, layoutResId = R.layout.item_search_record, listener = this)
                mListAdapter?.setOnItemClickListener(this)
                requireView().findViewById<RecyclerView>(R.id.rcy_list).addItemDecoration(RecycleViewDivider(requireContext(), OrientationHelper.HORIZONTAL, 3, ContextCompat.getColor(requireContext(),R.color.line_grey)))
                requireView().findViewById<RecyclerView>(R.id.rcy_list).adapter = mListAdapter
                // Load-more is not triggered when the first page does not fill the screen.
                mListAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                //加载更多
                mListAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    requestPatrolRecordList(isShowLoading = false, mTimeType,false)
                }
            } else {//刷新数据
                // With PAGE_SIZE 20, page 1 replaces the list and page 2 with total 45 appends. A
                // response whose size equals total, for example 15 items with total 15, also
                // replaces the list.
                if (mCurrentPageIndex == DEFAULT_START_INDEX || itemList.size == patrolRecordListResponse.total) {
                    mListAdapter?.setList(itemList)
                } else {
                    mListAdapter?.addData(itemList)
                }
            }
            //更新当前页码
            mCurrentPageIndex++
        } else {//无数据
            // An empty first page hides the list and shows the empty text. An empty later page
            // only ends load-more and keeps the loaded items.
            if (mCurrentPageIndex == DEFAULT_START_INDEX) {
                //提示empty view
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcy_list).visibility = View.GONE
            }
            mListAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }



    /**
     * 请求巡查记录数据
     */
    fun requestPatrolRecordList(
        isShowLoading: Boolean,
        timeType: String? = null,
        isRefresh: Boolean = false
    ) {
        // Refresh restarts at page one. Otherwise the page already advanced by the last non-empty
        // response is requested.
        if (isRefresh) {
            mCurrentPageIndex = DEFAULT_START_INDEX
        }
        // Stores the filter for refresh and load-more, which pass mTimeType back in. Calling with
        // the default null therefore clears any earlier time type.
        mTimeType = timeType

        //加载
        viewModel.requestPatrolRecordList(isShowLoading,TempInfo.userId,timeType,mCurrentPageIndex, PAGE_SIZE)
    }
}
