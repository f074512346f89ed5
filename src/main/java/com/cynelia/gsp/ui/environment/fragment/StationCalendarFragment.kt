/*
 * Shows a station's daily AQI calendar as a scrolling list of months, loaded in date windows that
 * move backward in time. requestStationCalendar works out a start and end date from mLastMonthDate
 * and asks the view model for data. The view model's state comes back through handleViewState,
 * which passes months to loadMonthList. Each month's day list is padded in place into a full
 * calendar grid, and pollutant names are swapped for symbols before the list reaches the adapter.
 * Pull-to-refresh clears mLastMonthDate so loading starts again from the current month, while
 * load-more keeps going backward from the stored start date.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.adapter.StationCalendarMonthAdapter
import com.cynelia.gsp.ui.environment.model.response.StationCalendarDay
import com.cynelia.gsp.ui.environment.model.response.StationCalendarMonth
import com.cynelia.gsp.ui.environment.module.stationCalendarModule
import com.cynelia.gsp.ui.environment.state.StationCalendarViewState
import com.cynelia.gsp.ui.environment.viewmodel.StationCalendarViewModel
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import kotlinx.android.synthetic.main.fragment_station_calendar_layout.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class StationCalendarFragment : BaseFragment<StationCalendarViewModel>() {

    companion object {

        private const val DATE_FORMAT = "yyyy-MM-dd"
        /**
         * Matches the day strings built in handleMonthList and addInvalidDate, so stored dates can
         * be turned into this form and parsed back into dates.
         */
        private const val DATE_FORMAT_CALENDAR = "yyyy年MM月dd日"

        fun instance() = StationCalendarFragment()
    }

    /**
     * Start date (yyyy-MM-dd) of the most recently requested window; null means the next request
     * ends in the current month.
     */
    private var mLastMonthDate: String? = null

    private var mMonthAdapter: StationCalendarMonthAdapter? = null

    /**
     * Lazily extends the parent container with stationCalendarModule, which supplies the view
     * model injected below.
     */
    override val kodein: Kodein = Kodein.lazy {

        extend(parentKodein)
        import(stationCalendarModule)
    }

    override val viewModel: StationCalendarViewModel by instance()

    override val layoutId: Int = R.layout.fragment_station_calendar_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(viewModel.stateLiveData, ::handleViewState)

        initListener()
        // Only the first load shows the loading animation; refresh and load-more pass false
        // because the swipe spinner or the load-more footer already shows progress.
        requestStationCalendar(true)
    }

    private fun initListener() {
        // SwipeRefreshLayout 刷新监听
        srl_month.setOnRefreshListener {

            // 初始化最后一个月
            mLastMonthDate = null
            // 开启分页
            mMonthAdapter?.loadMoreModule?.isEnableLoadMore = true

            requestStationCalendar(false)
        }
    }

    /**
     * 调用网络请求
     * @param isNeedLoading 是否需要显示加载动画
     */
    private fun requestStationCalendar(isNeedLoading: Boolean) {

        var calendar: Calendar

        val startDate: String
        val endDate: String

        endDate = if (mLastMonthDate == null) {
            TimeUtil.getLastDateByMonth(
                TimeUtil.millis2String(
                    System.currentTimeMillis(),
                    DATE_FORMAT
                )
            )
        } else {
            // Turns the stored yyyy-MM-dd start into the calendar format and parses it so that
            // calendar arithmetic can be done on it.
            calendar = Calendar.getInstance()
            calendar.time = SimpleDateFormat.getDateInstance()
                .parse(TimeUtil.millis2String(TimeUtil.string2Millis(mLastMonthDate!!, DATE_FORMAT), DATE_FORMAT_CALENDAR))!!
            // Stepping one day back from the previous window's start moves into the month before
            // it, so the new window ends just before data already loaded.
            calendar.add(Calendar.DATE, -1)
            TimeUtil.getLastDateByMonth(calendar.time)
        }

        calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat.getDateInstance()
            .parse(TimeUtil.millis2String(TimeUtil.string2Millis(endDate, DATE_FORMAT), DATE_FORMAT_CALENDAR))!!
        // The start date is taken from the month three months before the end date's month.
        calendar.add(Calendar.MONTH, -3)

        startDate = TimeUtil.getFirstDateByMonth(calendar.time)
        // Saved so the next load-more request continues from just before this window.
        mLastMonthDate = startDate

        // 调用网络请求
        viewModel.requestStationCalendar(
            isNeedLoading,
            startDate,
            endDate,
            "AQI".toLowerCase()
        )
    }

    /**
     * 处理查看状态
     */
    private fun handleViewState(state: StationCalendarViewState) {

        // Error, month data and loading flag are each handled on their own, so one state can toast
        // an error and also stop the loading indicators.
        val errorMsg = state.throwable
        if (errorMsg != null) {
            ToastUtil.showShort(context, errorMsg.message)
        }

        val months = state.months
        if (months != null) {
            loadMonthList(months)
        }

        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
            // This runs after loadMonthList, so isRefreshing is still true while loadMonthList
            // decides whether to replace or append.
            srl_month.isRefreshing = false

            mMonthAdapter?.loadMoreModule?.loadMoreComplete()
            // A finished state with no months (including an error state) ends paging; refresh
            // turns it back on.
            if (state.months == null || state.months!!.isEmpty()) {
                mMonthAdapter?.loadMoreModule?.loadMoreEnd()
            }
        }
    }

    /**
     * 显示月份的接口数据
     * @param monthList 数据
     */
    private fun loadMonthList(monthList: List<StationCalendarMonth>) {

        // handleMonthList pads each month's list in place, so the adapter receives the padded
        // lists.
        handleMonthList(monthList)

        replaceImportantPollutant(monthList)

        // 适配指定月份的的数据
        if (mMonthAdapter == null) {
            mMonthAdapter = StationCalendarMonthAdapter(
                monthList,
                R.layout.item_station_calendar_month_layout
            )
            rcy_month.addItemDecoration(
                RecycleViewDivider(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    3,
                    ContextCompat.getColor(requireContext(), R.color.line_grey)
                )
            )
            rcy_month.adapter = mMonthAdapter

            // Registered only once, when the adapter is first created; later pages reuse it.
            mMonthAdapter?.loadMoreModule?.setOnLoadMoreListener {
                requestStationCalendar(false)
            }
        } else {
            // 下拉刷新时替换数据，否则追加数据
            if (srl_month.isRefreshing) {
                // After a refresh, the first window replaces all months that were loaded before.
                mMonthAdapter?.setList(monthList)
            } else {
                mMonthAdapter?.addData(monthList)
            }
        }
    }

    /**
     * 替换主要污染物
     * @param monthList 月份列表
     */
    private fun replaceImportantPollutant(monthList: List<StationCalendarMonth>) {
        val importantPollutantName = resources.getStringArray(R.array.important_pollutant_name)
        val importantPollutantNameSymbol =
            resources.getStringArray(R.array.important_pollutant_name_symbol)

        monthList.forEach { month ->
            val days = month.list

            // 判断是否有数据
            if (days.isNullOrEmpty()) {
                return@forEach
            }

            // 循环日
            days.forEach { day ->

                // 如果当前天没有污染物，直接跳过
                if (day.pollutions.isBlank()) {
                    return@forEach
                }

                // 循环修改污染物
                for (i in importantPollutantName.indices) {
                    // Name and symbol arrays are paired by index, so the symbol array needs at
                    // least as many entries as the name array. Replacements are applied in array
                    // order on the growing result.
                    day.pollutions = day.pollutions.replace(
                        importantPollutantName[i],
                        importantPollutantNameSymbol[i]
                    )
                }
            }
        }
    }

    /**
     * 处理月份列表
     * @param monthList 月份数据
     */
    private fun handleMonthList(monthList: List<StationCalendarMonth>) {
        monthList.forEach {

            // The list is cast to a mutable list because padding days are inserted into it
            // directly.
            val days = it.list as MutableList<StationCalendarDay>?

            // 判断是否有数据
            if (days.isNullOrEmpty()) {
                return@forEach
            }

            // 设置日期
            days.forEach { day ->
                day.date = "${it.year}${it.month}${Integer.parseInt(
                    StringUtil.getStringNotNull(
                        day.pubtime,
                        "0"
                    )
                )}日"
            }

            // 添加头部的无效日期
            val firstDate = Integer.parseInt(days[0].pubtime)
            // Fills days 1 to firstDate-1 at the front, marked invalid. For example, first pubtime
            // "4" adds days 1 to 3, while first pubtime "1" gives the empty range 1..0.
            addInvalidDate(it.year, it.month, true, 1, firstDate - 1, days)

            // 在头部补齐第一周的占位天数
            val calendar = Calendar.getInstance()
            // After head padding, days[0] is day 1 of the month. If parse returns null, the
            // current time is used.
            calendar.time = SimpleDateFormat.getDateInstance().parse(days[0].date) ?: calendar.time
            val week = calendar.get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the grid starts on Sunday. For a
            // Wednesday (4), addUnRealDay inserts 3 placeholders.
            if (week != Calendar.SUNDAY) {
                addUnRealDay(week, days)
            }

            // 设置尾部的无效日期
            val lastDate = Integer.parseInt(days[days.size - 1].pubtime)
            val finalDate =
                TimeUtil.getLastDayByMonth(days[days.size - 1].date, DATE_FORMAT_CALENDAR)
            // Fills from the day after the last data day to the month's final day, as reported by
            // TimeUtil.getLastDayByMonth.
            addInvalidDate(it.year, it.month, false, lastDate + 1, finalDate, days)
        }
    }

    /**
     * 添加无效日期
     * @param isHead 是否是头部日期
     * @param firstDate 第一天日期
     * @param endDate 最后一天日期
     * @param dayList 待添加集合
     */
    private fun addInvalidDate(
        year: String,
        month: String,
        isHead: Boolean,
        firstDate: Int,
        endDate: Int,
        dayList: MutableList<StationCalendarDay>
    ) {

        val tempDayList = ArrayList<StationCalendarDay>()
        // When firstDate is greater than endDate, the range is empty and nothing is added.
        for (date in firstDate..endDate) {
            val day = StationCalendarDay()
            day.isValidDate = false
            day.pubtime = date.toString()
            day.date = "$year$month${day.pubtime}日"
            tempDayList.add(day)
        }

        if (isHead) {
            // Inserting the whole batch at index 0 keeps the padded days in ascending order ahead
            // of the existing days.
            dayList.addAll(0, tempDayList)
        } else {
            dayList.addAll(tempDayList)
        }
    }

    /**
     * 添加无效天数
     * @param week 第一天是星期几
     * @param dayList 待添加集合
     */
    private fun addUnRealDay(
        week: Int,
        dayList: MutableList<StationCalendarDay>
    ) {
        for (i in 1 until week) {
            val day = StationCalendarDay()
            // Placeholders get only isRealData=false, with no pubtime or date. Invalid dates, by
            // contrast, are real calendar days flagged with isValidDate.
            day.isRealData = false
            dayList.add(0, day)
        }
    }
}
