/*
 * Shows a paged list of station history records, filtered by station type, time range and
 * hour-or-day granularity. Every filter change resets mCurrentPageIndex to the first page and
 * calls requestHistoryDataList, which builds start and end strings from the current time and
 * passes them, along with the filters, to the view model. Results return through stateLiveData to
 * handleViewState, which hands any list to loadHistoryDataList; that method replaces or appends
 * rows and advances the page index. A custom range and station code come from select_view in a
 * side drawer, whose station list arrives through stationListLiveData.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.HistoryAdapter
import com.cynelia.gsp.data.FactorDataWithSymbol
import com.cynelia.gsp.ui.environment.dialog.StationHistoryPolluteSelectDialog
import com.cynelia.gsp.ui.environment.model.response.StationHistoryData
import com.cynelia.gsp.ui.environment.module.stationHistoryModule
import com.cynelia.gsp.ui.environment.state.EnvironmentViewState
import com.cynelia.gsp.ui.environment.state.StationHistoryViewState
import com.cynelia.gsp.ui.environment.view.HistoryDataSelectView
import com.cynelia.gsp.ui.environment.viewmodel.StationHistoryViewModel
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import kotlinx.android.synthetic.main.fragment_station_history.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StationHistoryFragment : BaseFragment<StationHistoryViewModel>(), HistoryDataSelectView.OnHistoryDataSelectListener {

    /**
     * Holds one of the TYPE_* constants; requestHistoryDataList reads it to decide how the start
     * time is computed.
     */
    private var mCurrentTimeType = 0
    /**
     * The next page to request: reset to DEFAULT_START_INDEX on every filter change or refresh,
     * and raised after each non-empty page. While it equals the start index, a result replaces the
     * list instead of appending to it.
     */
    private var mCurrentPageIndex = DEFAULT_START_INDEX
    /**
     * Created on the first non-empty result, not up front.
     */
    private var mAdapter: HistoryAdapter? = null
    /**
     * Built on the first click on the pollutant title and reused afterwards.
     */
    private var mPollutantDialog: StationHistoryPolluteSelectDialog? = null
    
    /**
     * Chooses both the date format of the request times and the hour-or-day flag sent to the view
     * model.
     */
    private var isHourTypeSelect = false
    
    /**
     * One of the STATION_* strings, passed unchanged to the view model.
     */
    private var stationType = STATION_NATION
    
    companion object{
        private const val DEFAULT_START_INDEX = 1
        private const val PAGE_SIZE = 50
        
        private const val TYPE_MONTH = 0
        private const val TYPE_WEEK = 1
        private const val TYPE_DAY = 2
        private const val TYPE_CUSTOM = 3
        
        /**
         * The day format drops the time of day, so start and end are whole dates when day data is
         * selected.
         */
        private const val TIME_BY_HOUR_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private const val TIME_BY_DAY_FORMAT = "yyyy-MM-dd"
    
        private const val STATION_NATION = "NATION_CONTROL" //国控站
        private const val STATION_PROVINCE = "PROVINCE_CONTROL" //省控站
        private const val STATION_MICRO = "MICRO_TYPE_STANDING" //微型站
        
        fun instance() = StationHistoryFragment()
    }
    
    override val layoutId: Int = R.layout.fragment_station_history

    override val viewModel: StationHistoryViewModel by instance()
    
    /**
     * Extends the parent container and adds stationHistoryModule; viewModel is resolved from this
     * container.
     */
    override val kodein: Kodein  = Kodein.lazy {
        extend(parentKodein)
        import(stationHistoryModule)
    }
    
    /**
     * The observers are registered before switchTimeType triggers the first request, so its states
     * are received. Selecting tv_day matches isHourTypeSelect starting as false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取历史数据列表返回处理
        observe(viewModel.stateLiveData, ::handleViewState)
        //获取站点筛选列表
        observe(viewModel.stationListLiveData, ::handleStationListViewState)
        
        initListener()
        tv_nation_station.isSelected = true
        tv_day.isSelected = true
        switchTimeType(TYPE_MONTH)
    }
    
    private fun initListener() {
        tv_month.setOnClickListener {
            switchTimeType(TYPE_MONTH)
        }
        
        tv_week.setOnClickListener {
            switchTimeType(TYPE_WEEK)
        }
        
        tv_three_days.setOnClickListener {
            switchTimeType(TYPE_DAY)
        }
    
        tv_nation_station.setOnClickListener {
            chooseStationType(STATION_NATION)
        }
        tv_province_station.setOnClickListener {
            chooseStationType(STATION_PROVINCE)
        }
        tv_micro_station.setOnClickListener {
            chooseStationType(STATION_MICRO)
        }
    
    
        // The hour and day toggles keep isHourTypeSelect, the two selected states and select_view
        // in agreement, then reload from page one with the loading indicator.
        tv_hour.setOnClickListener {
            isHourTypeSelect = true
            tv_hour.isSelected = true
            tv_day.isSelected = false
            select_view.setIsHourType(true)
            mCurrentPageIndex = DEFAULT_START_INDEX
            requestHistoryDataList(true)
        }
    
        tv_day.setOnClickListener {
            isHourTypeSelect = false
            tv_hour.isSelected = false
            tv_day.isSelected = true
            select_view.setIsHourType(false)
            mCurrentPageIndex = DEFAULT_START_INDEX
            requestHistoryDataList(true)
        }
        
        ll_sort_title_pollute.setOnClickListener {
            clickShowPollutantSelectDialog()
        }
        iv_custom_days.setOnClickListener {
            dlt_sort.openDrawer(Gravity.END, true)
            select_view.getStationList()
        }
        
        //自定义时间筛选回调
        select_view.setListener(this)
        select_view.setIsHourType(isHourTypeSelect)
        
        //搜索结果下拉手势刷新
        srl_history.setOnRefreshListener {
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            mCurrentPageIndex = DEFAULT_START_INDEX
            requestHistoryDataList(false)
        }
    }
    
    /**
     * Exactly one of the three station views ends up selected, and the list reloads from page one.
     */
    private fun chooseStationType(type:String){
        stationType = type
        tv_nation_station.isSelected = type == STATION_NATION
        tv_province_station.isSelected = type == STATION_PROVINCE
        tv_micro_station.isSelected = type == STATION_MICRO
        mCurrentPageIndex = DEFAULT_START_INDEX
        requestHistoryDataList(true)
    }
    
    /**
     * With TYPE_CUSTOM no indicator matches, so all three are hidden and deselected, and no
     * animation runs.
     */
    private fun switchTimeType(type: Int) {
        mCurrentTimeType = type
        indicator_month.visibility = if (mCurrentTimeType == TYPE_MONTH) VISIBLE else INVISIBLE
        indicator_week.visibility = if (mCurrentTimeType == TYPE_WEEK) VISIBLE else INVISIBLE
        indicator_day.visibility = if (mCurrentTimeType == TYPE_DAY) VISIBLE else INVISIBLE
        tv_month.isSelected = mCurrentTimeType == TYPE_MONTH
        tv_week.isSelected = mCurrentTimeType == TYPE_WEEK
        tv_three_days.isSelected = mCurrentTimeType == TYPE_DAY
        when (type) {
            TYPE_MONTH -> startScaleAnimation(indicator_month)
            TYPE_WEEK -> startScaleAnimation(indicator_week)
            TYPE_DAY -> startScaleAnimation(indicator_day)
        }
        mCurrentPageIndex = DEFAULT_START_INDEX
        requestHistoryDataList(true)
    }
    
    /**
     * Example: with day format and TYPE_WEEK, endTime is today's date and startTime is the date
     * seven days earlier. stationCode stays empty unless the custom range is active.
     */
    private fun requestHistoryDataList(isShowLoading: Boolean) {
        val simpleDateFormat = SimpleDateFormat(if (isHourTypeSelect) TIME_BY_HOUR_FORMAT else TIME_BY_DAY_FORMAT,Locale.CHINA)
        val calendar = Calendar.getInstance()
        var endTime = simpleDateFormat.format(calendar.time)
        var startTime = ""
        var stationCode = ""
        when (mCurrentTimeType) {
            TYPE_MONTH -> {
                calendar.add(Calendar.MONTH, -1)
                startTime = simpleDateFormat.format(calendar.time)
            }
            TYPE_WEEK -> {
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                startTime = simpleDateFormat.format(calendar.time)
            }
            TYPE_DAY -> {
                calendar.add(Calendar.DAY_OF_MONTH, -3)
                startTime = simpleDateFormat.format(calendar.time)
            }
            // For the custom range, times and station code come from select_view instead of the
            // calendar.
            TYPE_CUSTOM -> {
                startTime = select_view.getBeginTime()
                endTime = select_view.getEndTime()
                stationCode = select_view.getStationCode()
            }
        }
        viewModel.requestStationHistoryDataList(isShowLoading, mCurrentPageIndex, PAGE_SIZE,isHourTypeSelect,stationType, startTime, endTime, stationCode)
    }
    
    private fun startScaleAnimation(view: View) {
        // The indicator grows horizontally from zero to full width around its centre over 200 ms,
        // while its height stays unchanged.
        view.animation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        view.animation.duration = 200
        view.animation.start()
    }
    
    private fun clickShowPollutantSelectDialog() {
        if (null == mPollutantDialog) {
            mPollutantDialog = StationHistoryPolluteSelectDialog(requireContext(),
                object : StationHistoryPolluteSelectDialog.OnStationHistoryPolluteSelectListener {
                    // Picking a pollutant only changes which value the adapter displays; no new
                    // request is made.
                    override fun onClickItem(pollute: FactorDataWithSymbol) {
                        tv_sort_title_pollute.text = pollute.name
                        mAdapter?.setType(pollute.id)
                        mPollutantDialog?.dismissDialog()
                    }
                })
        }
        mPollutantDialog?.showDialog()
    }
    
    /**
     * Every non-loading state closes the loading view, stops the refresh spinner and completes
     * load-more, even after an error, so none of them stays active. The list is handled only when
     * the state carries one.
     */
    private fun handleViewState(state: StationHistoryViewState){
        if (state.isLoading) {
            loading.show()
        } else {
            state.throwable?.let {
                ToastUtil.showShort(context, it.message)
            }
            loading.close()
            srl_history.isRefreshing = false
            mAdapter?.loadMoreModule?.loadMoreComplete()

            state.historyDataList?.let { loadHistoryDataList(it) }
        }
    }

    /**
     * On an error the drawer is closed and any station list in the same state is ignored.
     */
    private fun handleStationListViewState(state: EnvironmentViewState){
        state.throwable?.let {
            ToastUtil.showShort(context, it.message)
            dlt_sort.closeDrawer(Gravity.END)
            return
        }
        
        state.stationList?.let { select_view.setStationList(it) }
    }

    /**
     * An empty result on the first page shows tv_empty in place of the list. An empty result on a
     * later page keeps the rows already shown. Either way, loadMoreEnd stops further load-more
     * calls.
     */
    private fun loadHistoryDataList(dataList: List<StationHistoryData>) {
        if (dataList.isNullOrEmpty()) {
            if (mCurrentPageIndex == DEFAULT_START_INDEX) {
                tv_empty.visibility = VISIBLE
                rcv_history.visibility = GONE
            }
            mAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            if (tv_empty.visibility != GONE) {
                tv_empty.visibility = GONE
            }
            if (rcv_history.visibility != VISIBLE) {
                rcv_history.visibility = VISIBLE
            }
            // Load-more is not triggered when the first page does not fill the screen. The
            // listener requests mCurrentPageIndex, which has already been advanced past the page
            // just shown.
            if (null == mAdapter) {
                mAdapter = HistoryAdapter(dataList.toMutableList(), R.layout.item_history)
                mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                mAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    requestHistoryDataList(false)
                }
                rcv_history.run {
                    layoutManager = LinearLayoutManager(context)
                    adapter = mAdapter
                }
            } else {
                // Page one replaces the adapter's rows, for example after a filter change; later
                // pages are appended.
                if (mCurrentPageIndex == DEFAULT_START_INDEX){
                    mAdapter?.setList(dataList)
                } else {
                    mAdapter?.addData(dataList)
                }
            }
            // Example: once page 1 is shown the index becomes 2, so the next load-more or custom
            // search requests page 2, unless a filter change resets it.
            mCurrentPageIndex++
        }
    }
    
    /**
     * Called by select_view when it needs stations; the result comes back through
     * handleStationListViewState.
     */
    override fun onGetStationList() {
        viewModel.requestStationList()
    }
    
    override fun onCancelClick() {
        dlt_sort.closeDrawer(Gravity.END)
    }
    
    /**
     * Switching to TYPE_CUSTOM resets the page and requests data using the range and station
     * chosen in the drawer.
     */
    override fun onSearchClick() {
        dlt_sort.closeDrawer(Gravity.END)
        switchTimeType(TYPE_CUSTOM)
    }
}
