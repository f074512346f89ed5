/*
 * Drives the home screen: it observes the HomeViewModel's LiveData, wires up the tab, card and
 * dialog clicks, and turns each response into views such as the trend line chart, the pollutant
 * distribution pie, the monthly day-count bars and the to-do badge. onViewCreated registers every
 * observer and then calls requestCityDetail, which sends one ViewModel request per section; each
 * result comes back through the matching handle method. Selection state lives in fields shared
 * across methods: the chosen trend and fine-date pollutant, the distribution type, and two
 * last-month flags that the shared time dialog sets according to mCurrentTimeSelectType. The trend
 * chart keeps an index-to-time map that is rebuilt on each city redraw and read by the x-axis
 * formatter and the marker. A top-station line is drawn over the stored city data set.
 */
package com.cynelia.gsp.ui.home.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapter
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.custom_chart.CustomPieChartWithSymbol
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.MyHorizontalBarData
import com.cynelia.gsp.data.response.FineDatesResponse
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.data.response.NeedDoCountResponse
import com.cynelia.gsp.data.response.NeedDoListData
import com.cynelia.gsp.data.response.NeedDoListResponse
import com.cynelia.gsp.data.response.PollutantDistributionResponse
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.data.response.TopStationResponse
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.activity.PersonalInfoActivity
import com.cynelia.gsp.ui.environment.activity.WarnDetailActivity
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.home.activity.StationRankListActivity
import com.cynelia.gsp.ui.home.dialog.NeedDoListShowDialog
import com.cynelia.gsp.ui.home.dialog.TopStationShowDialog
import com.cynelia.gsp.ui.home.model.response.GetPollutantQualityResponse
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.ui.home.module.homeKodeinModule
import com.cynelia.gsp.ui.home.state.SetTagReadViewState
import com.cynelia.gsp.ui.home.view.HomePollutantQualityView
import com.cynelia.gsp.ui.home.view.MyHorizontalBarChart
import com.cynelia.gsp.ui.home.view.NeedDoMoveView
import com.cynelia.gsp.ui.home.view.WeatherForecastListView
import com.cynelia.gsp.ui.home.viewmodel.HomeViewModel
import com.cynelia.gsp.ui.views.StationCardInfoView
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.CustomXAxisRenderer
import com.cynelia.gsp.widget.MyMarkerView
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.cjt2325.cameralibrary.util.ScreenUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.orhanobut.dialogplus.DialogPlus
import java.util.ArrayList
import java.util.Calendar
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

private const val DISTRIBUTION_TYPE_IMPORTANT =0  // 污染分布。 0重点城市，1六项污染物
private const val DISTRIBUTION_TYPE_SIX =1
private const val TIME_SELECT_TYPE_DISTRIBUTION = 0
private const val TIME_SELECT_TYPE_FINE_DATE = 1

class HomeFragment : BaseFragment<HomeViewModel>(), TopStationShowDialog.OnTopStationItemClickListener,
    NeedDoListShowDialog.OnNeedDoListItemClickListener {

    /**
     * Child Kodein container built on first use: it extends the parent container and adds
     * homeKodeinModule, and the false argument forbids bindings from silently overriding ones
     * already defined.
     */
    override val kodein = Kodein.lazy(false) {
        extend(this@HomeFragment.parentKodein)
        import(homeKodeinModule)
    }

    /**
     * Resolved from the container above by type, so the instance in use is whatever
     * homeKodeinModule or the parent binds for HomeViewModel.
     */
    override val viewModel: HomeViewModel by instance()

    override val layoutId = R.layout.fragment_home

    // 状态栏颜色
    private var mStatusColor: Int? = null

    //空气质量趋势
    private var mTopStationDialog: TopStationShowDialog? = null
    /**
     * Trend pollutant key, one of AQI, PM25, PM10, SO2, NO2, CO or O3. loadTrendLineView picks the
     * matching AQIData field by this key and handlePolluteTrend highlights the matching tab. Any
     * other key leaves every value empty, so no points are drawn.
     */
    internal var mCurrentSelectTrendPollute = "AQI"
    /**
     * Top station points converted to AQIData. Null means no station is chosen; non-null means a
     * station line is drawn over the city line on every trend redraw, including redraws caused by
     * pollutant tab switches.
     */
    private var mTopStationPolluteTrendLineValues: MutableList<AQIData>? = null
    /**
     * Last city data set built by loadTrendLineView. A station draw adds this stored set again
     * next to the station set, so it always comes from the most recent city draw.
     */
    private var mCurrentCityTrendCharValues: LineDataSet? = null
    private var mTopStationTrendCharValues: LineDataSet? = null
    /**
     * Maps each x index of the trend chart to the point's time in milliseconds. It is rebuilt only
     * when the city line is drawn, and both the x-axis formatter and MyMarkerView read it.
     */
    internal var mLineValueByTime: MutableMap<Int, Long>? = null

    // 污染物分布
    private var mCurrentSelectDistributionType = 1
    /**
     * Two options in fixed order, twelve months and then one month. The time dialog only compares
     * the chosen name with the one-month string, so any other item counts as the twelve-month
     * choice.
     */
    internal val mTimeSelectDialogAdapter: DialogAdapter by lazy {
        val timeList = ArrayList<FactorData>()
        timeList.add(FactorData(false, getString(R.string.nearby_12_month)))
        timeList.add(FactorData(false, getString(R.string.nearby_1_month)))
        DialogAdapter(timeList, requireContext())
    }

    /**
     * One dialog serves both the distribution and the fine-date time pickers.
     * HomeFragmentMTimeSelectDialogClosure2 builds it on first show, and it is reused after that.
     */
    internal val mTimeSelectDialog: DialogPlus by lazy(HomeFragmentMTimeSelectDialogClosure2(this))
    /**
     * Tells the dialog which section the next time pick belongs to: 0 for distribution, 1 for fine
     * dates. Each date label click sets it before showing the dialog, and the dialog's item
     * handler branches on it.
     */
    internal var mCurrentTimeSelectType = 0

    // 精细日报
    internal var mCurrentSelectFineDatePollute = "AQI"
    /**
     * True after one month is picked for the distribution, in which case the request sends a
     * 31-day start and end. False, the initial value, sends empty strings for both.
     */
    internal var mIsLastMonthByDistribution: Boolean? = false
    /**
     * Same one-month flag for the fine-date section, read by requestFineDates and set by the
     * shared time dialog when mCurrentTimeSelectType is 1.
     */
    internal var mIsLastMonthByFineDate: Boolean? = false

    // 待办事项
    private var mNeedDoDialog: NeedDoListShowDialog? = null

    /**
     * Observers are registered before any request below is made, so every response that those
     * requests produce reaches its handle method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(viewModel.areaList, ::handleAreaInfo)
        observe(viewModel.loadingLiveData, ::handleLoadingViewState)
        observe(viewModel.pollutantQualityLivaData, ::handlePollutantQuality)
        observe(viewModel.weatherListLiveData, ::handleWeatherList)
        observe(viewModel.polluteTrendLiveData, ::handlePolluteTrend)
        observe(viewModel.stationRankStatisticsLiveData, ::handleStationRankStatistics)
        observe(viewModel.fineDataLiveData, ::handleFineDates)
        observe(viewModel.topStationLiveData, ::handleTopStation)
        observe(viewModel.needDoCountLiveData, ::handleNeedDoCount)
        observe(viewModel.needDoListLiveData, ::handleNeedDoList)
        observe(viewModel.finishGetNeedDoListLiveData, ::handleFinishNeedDoList)
        observe(viewModel.polluteDistribution, ::handlePolluteDistribution)
        observe(viewModel.tagReadLiveData, ::handleTagRead)

        // Posting waits until the root layout has been measured, so the container height handed to
        // the to-do view is the real one. Together with the screen width, it sets that view's
        // maximum move width and height.
        view.findViewById<ConstraintLayout>(R.id.cltHome).post {
            this@HomeFragment.view!!.findViewById<NeedDoMoveView>(R.id.tv_need_do).setMaxMoveWidthHeight(
                ScreenUtils.getScreenWidth(requireContext()),
                this@HomeFragment.view!!.findViewById<ConstraintLayout>(R.id.cltHome).height
            )
        }

        // initPolluteDistributionView also highlights the distribution tab for the starting type,
        // so the tabs match the first request.
        initSymbol()
        initListener()
        initQualityTrendView()
        initPolluteDistributionView()

        // 请求小站列表
        viewModel.requestAreaList()
        // Loads every city section once at start. onHiddenChanged and area changes run the same
        // batch again.
        requestCityDetail()
    }

    /**
     * Called when a fragment transaction hides or shows this fragment. Each time it becomes
     * visible again, all city sections are reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            requestCityDetail()
        }
    }

    /**
     * The to-do count is refreshed on every resume, including after returning from
     * WarnDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getNeedDoCount()
    }

    /**
     * Applies the last color reported through onSetStatusBarColor to the window status bar.
     * mStatusColor stays null until the pollutant quality view reports a color, and until then
     * this method does nothing.
     */
    fun setStatusBarColor() {
        if (mStatusColor == null) {
            return
        }
        requireActivity().window.statusBarColor = mStatusColor!!
    }

    /**
     * 显示符号
     */
    private fun initSymbol() {
        // Fills the pollutant tab labels of both the trend row and the fine-date row with text
        // from SymbolUtil. The AQI and CO tabs keep their layout text.
        view!!.findViewById<TextView>(R.id.tv_lc_no2).text = SymbolUtil.getNO2Symbol()
        view!!.findViewById<TextView>(R.id.tv_lc_pm10).text = SymbolUtil.getPM10Symbol()
        view!!.findViewById<TextView>(R.id.tv_lc_pm25).text = SymbolUtil.getPM25Symbol()
        view!!.findViewById<TextView>(R.id.tv_lc_so2).text = SymbolUtil.getSO2Symbol()
        view!!.findViewById<TextView>(R.id.tv_lc_o3).text = SymbolUtil.getO3Symbol()

        view!!.findViewById<TextView>(R.id.tv_fd_no2).text = SymbolUtil.getNO2Symbol()
        view!!.findViewById<TextView>(R.id.tv_fd_pm10).text = SymbolUtil.getPM10Symbol()
        view!!.findViewById<TextView>(R.id.tv_fd_pm25).text = SymbolUtil.getPM25Symbol()
        view!!.findViewById<TextView>(R.id.tv_fd_so2).text = SymbolUtil.getSO2Symbol()
        view!!.findViewById<TextView>(R.id.tv_fd_o3).text = SymbolUtil.getO3Symbol()
    }

    /**
     * Attaches every click handler once. The handlers only change selection fields and trigger
     * requests or redraws; the responses are drawn by the handle methods.
     */
    private fun initListener() {
        view!!.findViewById<NeedDoMoveView>(R.id.tv_need_do).setOnClickListener {
            // The to-do dialog is created on the first tap and reused after that. This fragment is
            // its listener, so list, count and read-tag requests from the dialog go through the
            // ViewModel and come back through the observers.
            if (mNeedDoDialog == null) {
                mNeedDoDialog = NeedDoListShowDialog(requireContext(), this)
            }
            mNeedDoDialog?.showDialog()
        }

        // 选择污染源项
        view!!.findViewById<TextView>(R.id.tv_lc_aqi).setOnClickListener {
            // Switching the trend pollutant sends no request. It redraws from the last value held
            // by the trend LiveData, including any station overlay; a null or empty value only
            // updates the city label.
            mCurrentSelectTrendPollute = "AQI"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_pm25).setOnClickListener {
            mCurrentSelectTrendPollute = "PM25"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_pm10).setOnClickListener {
            mCurrentSelectTrendPollute = "PM10"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_so2).setOnClickListener {
            mCurrentSelectTrendPollute = "SO2"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_no2).setOnClickListener {
            mCurrentSelectTrendPollute = "NO2"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_co).setOnClickListener {
            mCurrentSelectTrendPollute = "CO"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }
        view!!.findViewById<TextView>(R.id.tv_lc_o3).setOnClickListener {
            mCurrentSelectTrendPollute = "O3"
            handlePolluteTrend(viewModel.polluteTrendLiveData.value)
        }

        // 重点监控站点选择弹窗
        view!!.findViewById<TextView>(R.id.tv_top_station).setOnClickListener {
            if (mTopStationDialog == null) {
                // Created with an empty station list and shown right away. The list request below
                // answers through handleTopStation, which fills the dialog or dismisses it when
                // the list is empty.
                mTopStationDialog = TopStationShowDialog(requireContext(), ArrayList(), this)
            }
            mTopStationDialog?.showDialog()
            // An empty string is sent as the area when none is stored in TempInfo.
            viewModel.getTopStationList(TempInfo.belongAreaModel?.belongArea ?: "")
        }

        // 污染物时间选择
        view!!.findViewById<TextView>(R.id.tv_pollute_distribution_date).setOnClickListener {
            // Marks the pick as belonging to the distribution section before the shared dialog
            // opens.
            mCurrentTimeSelectType = 0
            mTimeSelectDialog.show()
        }

        // 污染物等级
        view!!.findViewById<TextView>(R.id.tv_top_pollute_percent).setOnClickListener {
            // The type is stored first because requestPolluteDistribution reads it to choose its
            // last argument.
            setPolluteDistributionSelect(0)
            requestPolluteDistribution()
        }

        view!!.findViewById<TextView>(R.id.tv_six_pollute_percent).setOnClickListener {
            setPolluteDistributionSelect(1)
            requestPolluteDistribution()
        }

        // 选择污染物
        view!!.findViewById<TextView>(R.id.tv_fd_aqi).setOnClickListener {
            // Unlike the trend tabs, the fine-date tabs send a new request, because the pollutant
            // is a request parameter. The tab highlight only changes when handleFineDates receives
            // a non-empty result.
            mCurrentSelectFineDatePollute = "AQI"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_pm25).setOnClickListener {
            mCurrentSelectFineDatePollute = "PM25"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_pm10).setOnClickListener {
            mCurrentSelectFineDatePollute = "PM10"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_so2).setOnClickListener {
            mCurrentSelectFineDatePollute = "SO2"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_no2).setOnClickListener {
            mCurrentSelectFineDatePollute = "NO2"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_co).setOnClickListener {
            mCurrentSelectFineDatePollute = "CO"
            requestFineDates()
        }
        view!!.findViewById<TextView>(R.id.tv_fd_o3).setOnClickListener {
            mCurrentSelectFineDatePollute = "O3"
            requestFineDates()
        }

        // 精细日报时间选择
        view!!.findViewById<TextView>(R.id.tv_fine_date_date).setOnClickListener {
            // Marks the pick as belonging to the fine-date section before the shared dialog opens.
            mCurrentTimeSelectType = 1
            mTimeSelectDialog.show()
        }

        // 设置功能监听
        view!!.findViewById<HomePollutantQualityView>(R.id.view_pollutant_quality).setListener(object :
            HomePollutantQualityView.OnHomePollutantQualityClickListener {

            // Stores the chosen area so that requestCityDetail reads it as the current city, then
            // reloads every section.
            override fun onRefreshArea(areaCode: String) {
                TempInfo.setUserBelongAreaInfo(areaCode)
                requestCityDetail()
            }

            override fun onClickPersonal() {
                startActivity(Intent(activity, PersonalInfoActivity::class.java))
            }

            // Only the first reported color is applied at once. Later colors are just stored, and
            // they take effect when setStatusBarColor is called.
            override fun onSetStatusBarColor(color: Int) {
                if (mStatusColor == null) {
                    requireActivity().window.statusBarColor = color
                }
                mStatusColor = color
            }
        })

        // 站点排名模块
        view!!.findViewById<StationCardInfoView>(R.id.view_rank).setOnClickListener {
            StationRankListActivity.launch(requireContext())
        }

        // 站点在线情况
        view!!.findViewById<StationCardInfoView>(R.id.view_station).setOnClickListener(HomeFragmentInitListenerClosure23)
    }

    ////////////////////////////////////////// 网络请求 //////////////////////////////////////////

    private fun requestCityDetail() {
        // Quality, weather, rank and trend use the stored area, or an empty string when none is
        // set. The distribution and fine-date requests read AreaConfigure instead.
        val currentCity = TempInfo.belongAreaModel?.belongArea ?: ""

        // 首页
        viewModel.getPollutantQuality(currentCity)
        viewModel.getWeatherList(currentCity)

        // 排名与在线率
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, -1)
        viewModel.getStationRankStatistics(currentCity)

        // 空气质量趋势
        viewModel.getPolluteTrend(currentCity)

        // 污染物分布
        requestPolluteDistribution()

        // 精细日报
        requestFineDates()
    }

    /**
     * When the one-month flag is set, end is today and start is 31 days earlier, both in
     * yyyy-MM-dd; otherwise both are empty strings. End is formatted before the calendar is moved
     * back, so this order matters. Example: on the 5th of a month that follows a 30-day month,
     * start falls on the 4th of that previous month.
     */
    internal fun requestPolluteDistribution() {
        val calendar = Calendar.getInstance()
        val end = if (mIsLastMonthByDistribution!!) TimeUtil.date2String(calendar.time, "yyyy-MM-dd") else ""
        calendar.add(Calendar.DAY_OF_MONTH, -31)
        val start = if (mIsLastMonthByDistribution!!) TimeUtil.date2String(calendar.time, "yyyy-MM-dd") else ""

        // The last argument is true only while the key-city tab, type 0, is selected.
        viewModel.getPollutionDistribution(
            start,
            end,
            "",
            AreaConfigure.cityName,
            mCurrentSelectDistributionType == 0
        )
    }

    /**
     * Uses the same 31-day window rule as requestPolluteDistribution, driven by the fine-date
     * flag. The city, the province and the chosen pollutant key are sent along with it.
     */
    internal fun requestFineDates() {
        val calendar = Calendar.getInstance()
        val end = if (mIsLastMonthByFineDate!!) TimeUtil.date2String(calendar.time, "yyyy-MM-dd") else ""
        calendar.add(Calendar.DAY_OF_MONTH, -31)

        val start = if (mIsLastMonthByFineDate!!) TimeUtil.date2String(calendar.time, "yyyy-MM-dd") else ""

        viewModel.getFineDates(
            AreaConfigure.cityName,
            AreaConfigure.provinceName,
            mCurrentSelectFineDatePollute,
            "",
            start,
            end
        )
    }

    ////////////////////////////////////////// 数据请求 UI更新 //////////////////////////////////////////

    private fun initQualityTrendView() {
        // Configures the trend chart once. Zoom is off on both axes, the right axis, legend and
        // description are hidden, y starts at 0 with six labels, and x labels are drawn at the
        // bottom by CustomXAxisRenderer.
        val lineChart = view!!.findViewById<LineChart>(R.id.lc_aqi_trend)
        lineChart.isScaleYEnabled = false
        lineChart.isScaleXEnabled = false
        val leftAxis = lineChart.axisLeft
        val xAxis = lineChart.xAxis
        var rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false
        lineChart.setNoDataText(getString(R.string.label_empty_data_tip))

        val legend = lineChart.legend
        legend.isEnabled = false

        // Extra bottom room for the two-line x labels, whose pattern puts a line break between the
        // date and the time.
        lineChart.extraBottomOffset = 24f

        // 横轴自定义渲染器
        val viewPortHandler = lineChart.viewPortHandler
        val rightAxisObj = lineChart.getTransformer(YAxis.AxisDependency.RIGHT)
        val xAxisRenderer = CustomXAxisRenderer(viewPortHandler, xAxis, rightAxisObj)
        lineChart.setXAxisRenderer(xAxisRenderer)

        val description = Description()
        description.isEnabled = false
        lineChart.description = description

        // x
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        // y
        leftAxis.setLabelCount(6)
        leftAxis.axisMinimum = 0f
        leftAxis.mAxisMinimum = 0f
        leftAxis.valueFormatter = HomeFragmentInitQualityTrendViewClosure()
        // 网格样式
        xAxis.setDrawGridLines(false)
        leftAxis.setDrawGridLines(false)

        // x values are point indices, so labels are looked up in mLineValueByTime, and an index
        // with no entry is labelled with the current time. The map must exist before the chart has
        // data, which the city branch of loadTrendLineView ensures.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String { // 传index
                return TimeUtil.millis2String(mLineValueByTime!![value.toInt()] ?: System.currentTimeMillis(), "MM/dd \n HH:mm")
            }
        }
    }

    /**
     * Sets up the pie once: percentage values, no rotation, tap highlight, hole, centre text or
     * legend, and black entry labels. The zero offsets are then replaced by 10 on each side. The
     * method ends by highlighting the tab for the starting distribution type.
     */
    private fun initPolluteDistributionView() {
        val pieChart = view!!.findViewById<CustomPieChartWithSymbol>(R.id.view_pollute_distribution)
        pieChart.setUsePercentValues(true)

        val description = pieChart.description
        description.isEnabled = false

        pieChart.isRotationEnabled = false
        pieChart.isHighlightPerTapEnabled = false

        pieChart.setDrawCenterText(false)
        pieChart.setDrawEntryLabels(true)
        pieChart.isDrawHoleEnabled = false

        pieChart.setExtraOffsets(0F, 0F, 0F, 0F)

        val legend = pieChart.legend
        legend.isEnabled = false

        pieChart.extraTopOffset = 10F
        pieChart.extraBottomOffset = 10F
        pieChart.extraLeftOffset = 10F
        pieChart.extraRightOffset = 10F

        pieChart.setEntryLabelColor(Color.BLACK)
        pieChart.setEntryLabelTextSize(12F)

        pieChart.setNoDataText(getString(R.string.label_empty_data_tip))

        setPolluteDistributionSelect(mCurrentSelectDistributionType)
    }

    ////////////////////////////////////////// 数据更新 //////////////////////////////////////////


    private fun handleAreaInfo(areaList: List<MicroStationTypeModel>) {
        view!!.findViewById<HomePollutantQualityView>(R.id.view_pollutant_quality).setAreaList(areaList)
    }

    /**
     * Shows or closes the loading indicator from the state and toasts any non-blank error; a
     * single state can do both.
     */
    private fun handleLoadingViewState(state: LoadingViewState) {
        if (state.isLoading) loading.show() else loading.close()

        val errorMsg = state.errorMsg
        if (!errorMsg.isNullOrBlank()) {
            ToastUtil.showShort(requireContext(), errorMsg)
        }
    }

    /**
     * 设置空气质量信息
     */
    private fun handlePollutantQuality(data: GetPollutantQualityResponse) {
        view!!.findViewById<HomePollutantQualityView>(R.id.view_pollutant_quality).setData(data)
    }

    /**
     * 设置天气预报
     */
    private fun handleWeatherList(weatherDataList: List<WeatherAirData>?) {
        // A null list is ignored. More than seven entries are cut to the first seven, so ten
        // forecasts show entries one to seven.
        if (weatherDataList == null) {
            return
        }
        if (weatherDataList.size > 7) {
            view!!.findViewById<WeatherForecastListView>(R.id.view_weather_forecast).setWeatherList(weatherDataList.subList(0, 7))
        } else {
            view!!.findViewById<WeatherForecastListView>(R.id.view_weather_forecast).setWeatherList(weatherDataList)
        }
    }

    /**
     * 设置站点信息
     */
    private fun handleStationRankStatistics(stationRankStatistics: StationRankStatisticsResponse) {
        // Builds the rank text from the day province ranking and enlarges the first occurrence of
        // that number to 70 pixels. Example: for rank 12, the span runs from the index of the
        // first "12" in the formatted text to that index plus 2, so if the template holds the same
        // digits earlier, those digits are enlarged instead.
        val ranking = stationRankStatistics.ranking
        val rankStr = SpannableString(getString(R.string.label_day_rank, ranking.dayProvinceRanking))
        val rank = ranking.dayProvinceRanking.toString()
        rankStr.setSpan(
            AbsoluteSizeSpan(70),
            rankStr.indexOf(rank),
            rankStr.indexOf(rank) + rank.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<StationCardInfoView>(R.id.view_rank).setCardInfo(rankStr)

        // The online card receives the total, online and offline counts in that argument order.
        val station = stationRankStatistics.station
        view!!.findViewById<StationCardInfoView>(R.id.view_station).setCardInfo(
            getString(
                R.string.label_station_online_by_line,
                station.totalCount,
                station.onLineCount,
                station.offLineCount
            )
        )
    }

    /**
     * 设置重点监控站点
     */
    private fun handleTopStation(topStationViewState: ArrayList<TopStationResponse>) {

        // An empty station list shows a toast and closes the dialog that the click opened.
        // Otherwise the list fills the dialog.
        if (topStationViewState.isNullOrEmpty()) {
            ToastUtil.showShort(context, getString(R.string.top_station_empty_tip))
            mTopStationDialog?.dismissDialog()
            return
        }

        mTopStationDialog?.setStations(topStationViewState)
    }

    /**
     * 设置污染趋势
     */
    private fun handlePolluteTrend(polluteTrend: ArrayList<AQIData>?) {
        // 设置城市
        view!!.findViewById<TextView>(R.id.tv_aqi_trend_city).text = AreaConfigure.cityName

        // 是否为空
        if (polluteTrend.isNullOrEmpty()) {
            // An empty or null trend stops here. The city label is already set, but no redraw or
            // tab highlight happens.
            return
        }

        // 当前显示数据
        val mCurShowTempData =
            if (mTopStationPolluteTrendLineValues == null)
                // Data for the final draw: the station values when a station is chosen, otherwise
                // the city trend.
                polluteTrend
            else
                mTopStationPolluteTrendLineValues!!

        // With a station chosen, the city line is drawn first, which resets the time map and
        // stores the city data set. The second call then draws the station line together with that
        // set. Without a station, only the city line is drawn.
        if (mTopStationPolluteTrendLineValues != null) {
            loadTrendLineView(polluteTrend, mCurrentSelectTrendPollute, false)
        }
        loadTrendLineView(mCurShowTempData, mCurrentSelectTrendPollute, mTopStationPolluteTrendLineValues != null)

        // 选择
        view!!.findViewById<TextView>(R.id.tv_lc_aqi).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "AQI")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        // Each tab is coloured colorPrimary and set to fake bold when it matches the selected key,
        // and un_select_color with normal weight otherwise; the same pair repeats for every tab.
        view!!.findViewById<TextView>(R.id.tv_lc_aqi).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "AQI")

        view!!.findViewById<TextView>(R.id.tv_lc_pm25).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "PM25")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_pm25).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "PM25")

        view!!.findViewById<TextView>(R.id.tv_lc_pm10).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "PM10")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_pm10).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "PM10")

        view!!.findViewById<TextView>(R.id.tv_lc_so2).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "SO2")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_so2).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "SO2")

        view!!.findViewById<TextView>(R.id.tv_lc_no2).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "NO2")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_no2).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "NO2")

        view!!.findViewById<TextView>(R.id.tv_lc_o3).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "O3")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_o3).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "O3")

        view!!.findViewById<TextView>(R.id.tv_lc_co).setTextColor(
            if (TextUtils.equals(mCurrentSelectTrendPollute, "CO")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_lc_co).paint.isFakeBoldText =
            TextUtils.equals(mCurrentSelectTrendPollute, "CO")
    }

    /**
     * 设置污染物分布类型的选中状态
     */
    private fun setPolluteDistributionSelect(type: Int) {
        // The type starts at 1 for the six-pollutant tab. Type 0 makes the request flag true and
        // adds the extra slice in handlePolluteDistribution. This method only stores the type and
        // updates the two tab highlights, so callers must request afterwards when needed.
        mCurrentSelectDistributionType = type

        view!!.findViewById<TextView>(R.id.tv_top_pollute_percent).setTextColor(
            if (mCurrentSelectDistributionType == 0) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_top_pollute_percent).paint.isFakeBoldText =
            mCurrentSelectDistributionType == 0

        view!!.findViewById<TextView>(R.id.tv_six_pollute_percent).setTextColor(
            if (mCurrentSelectDistributionType == 1) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_six_pollute_percent).paint.isFakeBoldText =
            mCurrentSelectDistributionType == 1
    }

    /**
     * 设置污染物分布
     */
    private fun handlePolluteDistribution(data: PollutantDistributionResponse) {
        // Builds one slice per non-zero pollutant value and adds its colour in the same step, so
        // slice and colour indices stay paired. With percent mode on, values 30 and 10 become
        // slices of 75 and 25, shown as 75% and 25%.
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        if (data.no2.toFloat() != 0F) {
            entries.add(PieEntry(data.no2.toFloat(), "NO2"))
            colors.add(Color.parseColor("#C23531"))
        }

        if (data.o3.toFloat() != 0F) {
            entries.add(PieEntry(data.o3.toFloat(), "O3"))
            colors.add(Color.parseColor("#2F4554"))
        }

        if (data.pm10.toFloat() != 0F) {
            entries.add(PieEntry(data.pm10.toFloat(), "PM10"))
            colors.add(Color.parseColor("#D48265"))
        }

        if (data.co.toFloat() != 0F) {
            entries.add(PieEntry(data.co.toFloat(), "CO"))
            colors.add(Color.parseColor("#91C7AE"))
        }

        if (data.pm25.toFloat() != 0F) {
            entries.add(PieEntry(data.pm25.toFloat(), "PM2.5"))
            colors.add(Color.parseColor("#61A0A8"))
        }

        if (data.so2.toFloat() != 0F) {
            entries.add(PieEntry(data.so2.toFloat(), "SO2"))
            colors.add(Color.parseColor("#749F83"))
        }

        // The extra slice is added only in the key-city tab, and it is labelled with the
        // R.string.empty text.
        if (mCurrentSelectDistributionType == 0) {
            if (data.other.toFloat() != 0F) {
                entries.add(PieEntry(data.other.toFloat(), getString(R.string.empty)))
                colors.add(Color.parseColor("#CA8622"))
            }
        }

        val dataSet = PieDataSet(entries, "")

        dataSet.colors = colors

        // 文字
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.valueTextColor = Color.BLACK

        // 文字与线比例
        dataSet.valueLinePart1OffsetPercentage = 90F

        // 线长度
        dataSet.valueLinePart1Length = 0.8F
        dataSet.valueLinePart2Length = 0.4F

        dataSet.valueTextSize = 10F
        // Values pass through HomeFragmentHandlePolluteDistributionClosure, so percentages get at
        // most two decimals and a percent sign. invalidate redraws the pie with the new data.
        val pieData = PieData((dataSet))
        pieData.setValueFormatter(HomeFragmentHandlePolluteDistributionClosure())

        val pieChart = view!!.findViewById<CustomPieChartWithSymbol>(R.id.view_pollute_distribution)
        pieChart.data = pieData
        pieChart.invalidate()
    }

    /**
     * An empty result does nothing, leaving the old bars and the old tab highlight in place.
     * Otherwise the months are walked in reverse order: bar segments and tap text are keyed by
     * month string, each month is appended to the label list, and the six day counts are summed
     * for the totals row.
     */
    private fun handleFineDates(fineDates: ArrayList<FineDatesResponse>) {
        if (fineDates.isNullOrEmpty()) {
            return
        }

        // 更新污染物选择
        setFineDateSelect(mCurrentSelectFineDatePollute)

        val barValue: MutableMap<String, List<MyHorizontalBarData>> = mutableMapOf()
        val xLabel = ArrayList<String>()
        val barValueLabel = mutableMapOf<String, String>()
        var totalExcellentDay = 0
        var totalGoodDay = 0
        var totalMildPollutionDay = 0
        var totalModeratePollutionDay = 0
        var totalSeverePollutionDay = 0
        var totalSeriousPollutionDay = 0

        // Because the list is reversed, fineDates[0] becomes the last label. A repeated month
        // string replaces the earlier entry in both maps but still appears twice in the labels.
        fineDates.reversed().forEach { fineDateItem ->
            barValue[fineDateItem.month] = getFineDateValueColor(fineDateItem)
            barValueLabel[fineDateItem.month] = getString(
                R.string.label_fine_date_info_single,
                fineDateItem.excellentDay,
                fineDateItem.goodDay,
                fineDateItem.mildPollutionDay,
                fineDateItem.moderatePollutionDay,
                fineDateItem.severePollutionDay,
                fineDateItem.seriousPollutionDay
            )
            xLabel.add(fineDateItem.month)

            totalExcellentDay += fineDateItem.excellentDay
            totalGoodDay += fineDateItem.goodDay
            totalMildPollutionDay += fineDateItem.mildPollutionDay
            totalModeratePollutionDay += fineDateItem.moderatePollutionDay
            totalSeverePollutionDay += fineDateItem.severePollutionDay
            totalSeriousPollutionDay += fineDateItem.seriousPollutionDay
        }

        view!!.findViewById<TextView>(R.id.tv_fine_date_info_excellent).text =
            getString(R.string.label_fine_date_excellent, totalExcellentDay)
        view!!.findViewById<TextView>(R.id.tv_fine_date_info_good).text =
            getString(R.string.label_fine_date_good, totalGoodDay)
        view!!.findViewById<TextView>(R.id.tv_fine_date_info_light).text =
            getString(R.string.label_fine_date_light, totalMildPollutionDay)
        view!!.findViewById<TextView>(R.id.tv_fine_date_info_middle).text =
            getString(R.string.label_fine_date_middle, totalModeratePollutionDay)
        view!!.findViewById<TextView>(R.id.tv_fine_date_info_severe).text =
            getString(R.string.label_fine_date_severe, totalSeverePollutionDay)
        view!!.findViewById<TextView>(R.id.tv_fine_date_info_serious).text =
            getString(R.string.label_fine_date_serious, totalSeriousPollutionDay)

        // The bars span 31 days, with ticks every 5 days from getXLabel. Both padding helpers
        // count back from fineDates[0].month, the last label, so when nine months are returned,
        // the three months before it are added as labels and as placeholder bars.
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setXMaxValue(31)
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setBarHeight(18f)
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setInterval(12f)
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setBarClickTip(barValueLabel)
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setXLabel(getXLabel())
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setYLabel(getYLabel(xLabel, xLabel.size))
        view!!.findViewById<MyHorizontalBarChart>(R.id.view_fine_date).setValues(getFineDateValues(barValue, fineDates[0].month))
    }

    /**
     * Pads the month labels to twelve by appending earlier months, counted back from the last
     * label, and changes and returns the same list. Example: with ten labels, two are appended,
     * one and two months before the last label. Empty lists, and lists of twelve or more, are
     * returned unchanged.
     */
    private fun getYLabel(dateList: ArrayList<String>, dateCount: Int): ArrayList<String> {
        if (dateList.isNotEmpty() && dateCount != 12) {
            val more = 12 - dateCount
            val lastData = dateList[dateList.size - 1]

            val calendar = Calendar.getInstance()
            calendar.time = TimeUtil.getDateByString("yyyy-MM", lastData)
            for (i in 0 until more) {
                calendar.add(Calendar.MONTH, -1)
                dateList.add(TimeUtil.date2String(calendar.time, "yyyy-MM"))
            }
        }

        return dateList
    }

    /**
     * Adds 12 minus the current size entries, one for each earlier month counted back from
     * firstDateString. Each entry is a single bar as long as that month's day count, 28 to 31, in
     * a fixed placeholder colour. The map is changed in place, and a generated key that already
     * exists is overwritten.
     */
    private fun getFineDateValues(
        dateList: MutableMap<String, List<MyHorizontalBarData>>,
        firstDateString: String
    ): MutableMap<String, List<MyHorizontalBarData>> {
        if (dateList.isNotEmpty() && dateList.size != 12) {
            val more = 12 - dateList.size
            val calendar = Calendar.getInstance()

            // 初始位置
            calendar.time = TimeUtil.getDateByString("yyyy-MM", firstDateString)
            for (i in 0 until more) {
                calendar.add(Calendar.MONTH, -1)
                val key = TimeUtil.date2String(calendar.time, "yyyy-MM")
                val backList: MutableList<MyHorizontalBarData> = mutableListOf()
                backList.add(
                    MyHorizontalBarData(
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                        Color.parseColor("#f4f4f1")
                    )
                )
                dateList[key] = backList
            }
        }

        return dateList
    }

    /**
     * Tick labels every five days, matching the 31-day maximum set on the chart.
     */
    private fun getXLabel() = mutableListOf("0", "5", "10", "15", "20", "25", "30")

    /**
     * Turns one month into segments in level order 0 to 5, excellent through serious, skipping
     * zero counts. Example: 20 excellent, 0 good and 11 mild days give two segments, 20 at level 0
     * and 11 at level 2.
     */
    private fun getFineDateValueColor(dateInfo: FineDatesResponse): List<MyHorizontalBarData> {
        val back = ArrayList<MyHorizontalBarData>()
        if (dateInfo.excellentDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.excellentDay,
                    GetFacoColor.getColorByLevel(0)
                )
            )
        }
        if (dateInfo.goodDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.goodDay,
                    GetFacoColor.getColorByLevel(1)
                )
            )
        }
        if (dateInfo.mildPollutionDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.mildPollutionDay,
                    GetFacoColor.getColorByLevel(2)
                )
            )
        }
        if (dateInfo.moderatePollutionDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.moderatePollutionDay,
                    GetFacoColor.getColorByLevel(3)
                )
            )
        }
        if (dateInfo.severePollutionDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.severePollutionDay,
                    GetFacoColor.getColorByLevel(4)
                )
            )
        }
        if (dateInfo.seriousPollutionDay != 0) {
            back.add(
                MyHorizontalBarData(
                    dateInfo.seriousPollutionDay,
                    GetFacoColor.getColorByLevel(5)
                )
            )
        }

        return back
    }

    /**
     * Highlights the fine-date tab whose key equals type, using the same colour and bold rule as
     * the trend tabs.
     */
    private fun setFineDateSelect(type: String) {

        view!!.findViewById<TextView>(R.id.tv_fd_aqi).setTextColor(
            if (TextUtils.equals(type, "AQI")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_aqi).paint.isFakeBoldText = TextUtils.equals(type, "AQI")

        view!!.findViewById<TextView>(R.id.tv_fd_pm25).setTextColor(
            if (TextUtils.equals(type, "PM25")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_pm25).paint.isFakeBoldText = TextUtils.equals(type, "PM25")

        view!!.findViewById<TextView>(R.id.tv_fd_pm10).setTextColor(
            if (TextUtils.equals(type, "PM10")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_pm10).paint.isFakeBoldText = TextUtils.equals(type, "PM10")

        view!!.findViewById<TextView>(R.id.tv_fd_so2).setTextColor(
            if (TextUtils.equals(type, "SO2")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_so2).paint.isFakeBoldText = TextUtils.equals(type, "SO2")

        view!!.findViewById<TextView>(R.id.tv_fd_no2).setTextColor(
            if (TextUtils.equals(type, "NO2")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_no2).paint.isFakeBoldText = TextUtils.equals(type, "NO2")

        view!!.findViewById<TextView>(R.id.tv_fd_o3).setTextColor(
            if (TextUtils.equals(type, "O3")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_o3).paint.isFakeBoldText = TextUtils.equals(type, "O3")

        view!!.findViewById<TextView>(R.id.tv_fd_co).setTextColor(
            if (TextUtils.equals(type, "CO")) requireContext().getColor(
                R.color.colorPrimary
            ) else requireContext().getColor(
                R.color.un_select_color
            )
        )
        view!!.findViewById<TextView>(R.id.tv_fd_co).paint.isFakeBoldText = TextUtils.equals(type, "CO")
    }

    /**
     * 设置待办事项
     */
    private fun handleNeedDoList(list: NeedDoListResponse) {
        // The list is passed on only if the dialog has already been created.
        mNeedDoDialog?.setNeedDoListData(list)
    }

    /**
     * Ignored until the dialog exists. An error shows a toast and leaves the dialog unchanged. On
     * success, the state's id must be set, because it is converted to Int for the dialog.
     */
    private fun handleTagRead(state: SetTagReadViewState) {
        if (mNeedDoDialog == null) {
            return
        }

        var errorMsg = state.errorMsg
        if (!errorMsg.isNullOrBlank()) {
            ToastUtil.showShort(requireContext(), errorMsg)
            return
        }

        mNeedDoDialog?.setTagRead(state.isAllRead, state.id!!.toInt())
    }

    /**
     * Any emission, true or false, closes the dialog's loading indicator.
     */
    private fun handleFinishNeedDoList(state: Boolean) {
        mNeedDoDialog?.dismissLoadingDialog()
    }

    /**
     * Counts above 99 show the fixed more label, so 100 shows label_need_do_more while 99 is
     * formatted into label_need_do. The dialog, if it exists, also receives the full response.
     */
    private fun handleNeedDoCount(needDoCountViewState: NeedDoCountResponse) {
        // 主页更新待办事项
        if (needDoCountViewState.allNum > 99) {
            view!!.findViewById<NeedDoMoveView>(R.id.tv_need_do).setText(getString(R.string.label_need_do_more))
        } else {
            view!!.findViewById<NeedDoMoveView>(R.id.tv_need_do).setText(
                getString(
                    R.string.label_need_do,
                    needDoCountViewState.allNum
                )
            )
        }

        // 如果列表已创建，进行更新
        mNeedDoDialog?.setNeedDoCount(needDoCountViewState)
    }

    /**
     * 待办事项列表点击
     */
    override fun onNeedDoListItemClick(data: NeedDoListData) {
        if (data == null) {
            return
        }

        // 跳转
        if (data.isTaskType()) { // 任务发放
        } else if (data.isEventType()) {
        } else if (data.isWarnType()) { // 告警预警
            // Only warning items open a screen: WarnDetailActivity, with the item id passed as a
            // string.
            WarnDetailActivity.launch(requireActivity(), data.id.toString())
        }
    }

    /**
     * The dialog callbacks here only forward to the ViewModel. Their results return through the
     * needDoList, tagRead and needDoCount observers.
     */
    override fun onGetNeedDoList(page: Int, limit: Int, pendingType: String) {
        viewModel.getNeedDoList(page, limit, pendingType)
    }

    override fun onSetTagRead(isAllRead: Boolean, id: ArrayList<String>, dataType: String, stationCode: String) {
        viewModel.setNeedDoListReadTag(isAllRead, id, dataType, stationCode)
    }

    override fun onGetNeedDoCount() {
        viewModel.getNeedDoCount()
    }

    /**
     * 显示站点
     */
    override fun onTopStationItemClick(topStationResponse: TopStationResponse?) {
        // A null station clears the choice: the title is reset, the station legend is hidden, the
        // overlay is dropped, and only the city line is redrawn from the trend LiveData, which
        // must already hold a value. Otherwise the station's points are copied into AQIData with
        // seven pollutant values and pubtime, the other six fields are left empty, and the result
        // is drawn over the city line.
        if (topStationResponse == null) {
            view!!.findViewById<TextView>(R.id.tv_top_station).text = getString(R.string.label_top_station)
            view!!.findViewById<View>(R.id.view_top_station_line_color).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_top_station_name).visibility = View.GONE
            mTopStationPolluteTrendLineValues = null
            loadTrendLineView(viewModel.polluteTrendLiveData.value!!, mCurrentSelectTrendPollute, false)
        } else {
            view!!.findViewById<TextView>(R.id.tv_top_station).text = topStationResponse.stationName
            view!!.findViewById<View>(R.id.view_top_station_line_color).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_top_station_name).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_top_station_name).text = topStationResponse.stationName

            // 绑定数据
            val datas = topStationResponse.data
            // Kept in the field so that later tab switches in handlePolluteTrend redraw the
            // overlay with the new pollutant.
            mTopStationPolluteTrendLineValues = ArrayList()
            var index = 0
            while (index < datas.size) {
                val station = datas[index]
                val data = AQIData(
                    station.aqi,
                    station.co,
                    station.no2,
                    station.o3,
                    station.pm10,
                    station.pm25,
                    station.so2,
                    station.pubtime,
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
                mTopStationPolluteTrendLineValues!!.add(data)
                index++
            }
            // isTopStation true leaves the time map untouched and adds the stored city data set
            // before the station one.
            loadTrendLineView(mTopStationPolluteTrendLineValues!!, mCurrentSelectTrendPollute, true)
        }
    }

    /**
     * 绘制趋势折线；站点数据与城市折线叠加显示
     */
    private fun loadTrendLineView(datas: List<AQIData>?, type: String, isTopStation: Boolean) {
        // A city draw resets the index-to-time map; a station draw keeps it, so the n-th station
        // point is placed at, and labelled with, the n-th city time.
        val lineChart = view!!.findViewById<LineChart>(R.id.lc_aqi_trend)
        lineChart.clear()

        // 重置时间坐标
        if (!isTopStation) {
            if (mLineValueByTime != null) {
                mLineValueByTime?.clear()
            }
            mLineValueByTime = mutableMapOf()
        }

        // The chart is cleared before this check, so empty data leaves it blank with its no-data
        // text.
        if (datas.isNullOrEmpty()) {
            return
        }

        val entriesCurrent = ArrayList<Entry>()
        val colors = ArrayList<Int>()

        // x is the position in the list and advances even for skipped points, keeping x aligned
        // with the time map. Example: five points with an empty third value give entries at x 0,
        // 1, 3 and 4, while the map still holds 0 to 4.
        var dataX = 0
        for (i in datas.indices) {
            var value = ""
            val data = datas[i]

            if (!isTopStation) {
                // pubtime is read with the MM/dd HH:mm pattern, and only city draws record it.
                mLineValueByTime!![dataX] = TimeUtil.string2Millis(data.pubtime, "MM/dd HH:mm")
            }
            when (type) {
                "CO" -> value = data.CO
                "O3" -> value = data.O3
                "AQI" -> value = data.AQI
                "NO2" -> value = data.NO2
                "SO2" -> value = data.SO2
                "PM10" -> value = data.PM10
                "PM25" -> value = data.pm25
            }
            if (value.isNotEmpty() && value != "null" && data.pubtime.isNotEmpty() && data.pubtime != "null") {
                entriesCurrent.add(Entry(dataX.toFloat(), value.toFloat()))
                // Each point's dot colour comes from GetFacoColor for the current key and value.
                colors.add(GetFacoColor.getColor(type, value.toFloat()))
            }
            dataX++
        }

        // A single valid point, or none, draws nothing and leaves the cleared chart.
        if (entriesCurrent.size <= 1) {
            return
        }
        // 设置x
        lineChart.marker = (MyMarkerView(requireContext(), R.layout.text, mLineValueByTime))
        val xAxis = lineChart.xAxis
        xAxis.mAxisMaximum = entriesCurrent[entriesCurrent.size - 1].x
        xAxis.mAxisMinimum = entriesCurrent[0].x
        xAxis.granularity = 1F

        val data = LineData()
        // The city line uses colorPrimary and the station line main_blue. Both are horizontal
        // bezier lines with 2.5-radius dots coloured per value and no value text.
        if (!isTopStation) {
            mCurrentCityTrendCharValues = LineDataSet(entriesCurrent, "")

            // 折线粗细
            mCurrentCityTrendCharValues!!.lineWidth = 1.5f
            mCurrentCityTrendCharValues!!.color = requireContext().getColor(R.color.colorPrimary)

            mCurrentCityTrendCharValues!!.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

            mCurrentCityTrendCharValues!!.setDrawCircles(true)
            mCurrentCityTrendCharValues!!.setDrawCircleHole(false)
            mCurrentCityTrendCharValues!!.circleRadius = 2.5F
            mCurrentCityTrendCharValues!!.setCircleColors(colors)

            mCurrentCityTrendCharValues!!.setDrawValues(false)
            data.addDataSet(mCurrentCityTrendCharValues)
        } else {
            mTopStationTrendCharValues = LineDataSet(entriesCurrent, "")

            // 折线粗细
            mTopStationTrendCharValues!!.lineWidth = 1.5f
            mTopStationTrendCharValues!!.color = requireContext().getColor(R.color.main_blue)

            mTopStationTrendCharValues!!.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

            mTopStationTrendCharValues!!.setDrawCircles(true)
            mTopStationTrendCharValues!!.setDrawCircleHole(false)
            mTopStationTrendCharValues!!.circleRadius = 2.5F
            mTopStationTrendCharValues!!.setCircleColors(colors)

            mTopStationTrendCharValues!!.setDrawValues(false)

            // The city data set stored by the last city draw is added first, then the station set.
            data.addDataSet(mCurrentCityTrendCharValues)
            data.addDataSet(mTopStationTrendCharValues)
        }

        lineChart.data = data
        lineChart.invalidate()
    }
}
