/*
 * Shows a centered map-station popup with three tabs: real-time monitoring, station details and
 * warning records. The caller pushes data in through the set methods. Each set method builds its
 * adapter on first use and only swaps the list afterwards. Warning records are pulled page by
 * page: a tab click, swipe refresh or load-more calls requestWarnRecord, the listener fetches the
 * page, and the result comes back through setWarnRecordDataList, which advances mCurrentPageIndex.
 * The 24-hour trend chart is configured on the first setPollutantTrend call and redrawn by
 * switchTrendPollutant whenever another pollutant is picked.
 */
package com.cynelia.gsp.ui.environment.dialog

import android.content.Context
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapFacoData
import com.cynelia.gsp.data.MapModelData
import com.cynelia.gsp.data.MapStationDetail
import com.cynelia.gsp.data.StationInfo
import com.cynelia.gsp.data.WeatherData
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.ui.environment.adapter.Map24AQIAdapter
import com.cynelia.gsp.ui.environment.adapter.MapAQIAdapter
import com.cynelia.gsp.ui.environment.adapter.MapStationDetailDataAdapter
import com.cynelia.gsp.ui.environment.adapter.MapTemperatureAdapter
import com.cynelia.gsp.ui.environment.adapter.WarnRecordByStationAdapter
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil.getStringNotNull
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.widget.CustomXAxisRenderer
import com.cynelia.gsp.widget.MyMarkerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.jty.myutils.utils.T
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

/**
 * Tab indices matching the literals switchTab receives: 0 shows the monitor panel, 1 the station
 * panel and 2 the warning panel.
 */
private const val TYPE_MONITOR = 0 //监测站

private const val TYPE_STATION = 1 //微站

private const val TYPE_WARN = 2 //预警

private const val DEFAULT_PAGE_INDEX = 1 //初始页码

private const val PAGE_SIZE = 15 //请求的页面大小

/**
 * Every view is looked up once in init. A caller is expected to call setListener before any
 * warning request, then feed data through the set methods and call showDialog.
 */
class MapStationDetailDialog(context: Context) {
    private val mContext: Context
    private val mDialog: DialogPlus
    /**
     * Index of the visible tab, kept by switchTab.
     */
    private var mCurrentTabType = 0
    /**
     * Set by setListener; it must be set before requestWarnRecord runs from a warning tab click or
     * a pull to refresh, since reading an unset lateinit property throws.
     */
    private lateinit var mCurrentStationCode: String
    /**
     * Receives warning paging requests, all-read taps and warning clicks; while it is null, each
     * of those actions does nothing.
     */
    internal var mListener: OnMapStationDetailListener? = null
    private val mTvMonitorDetail: TextView
    private val mTvStationDetail: TextView
    private val mTvWarnRecord: TextView
    private val mTvStationNameTime: TextView
    private val mRcyPollutant: RecyclerView
    private val mRcyWeather: RecyclerView
    private val mRcyPollutantTrend: RecyclerView
    internal var mBarPollutantTrend: BarChart
    private val mClMonitor: ConstraintLayout
    private val mClStationDetail: ConstraintLayout
    private val mClWarnRecord: LinearLayout
    private val mRcyStationDetail: RecyclerView
    private val mTvTagRead: TextView
    private val mSrlWarnRecord: SwipeRefreshLayout
    private val mRcyWarnRecord: RecyclerView
    private var mStationDetailAdapter: MapStationDetailDataAdapter? = null
    private var mWeatherAdapter: MapTemperatureAdapter? = null
    private var mPollutantAdapter: MapAQIAdapter? = null
    internal var mWarnRecordAdapter: WarnRecordByStationAdapter? = null
    /**
     * Next warning page to request, starting at 1; reset to 1 on pull-to-refresh and advanced by
     * setWarnRecordDataList only when a page returns items.
     */
    internal var mCurrentPageIndex = 1

    interface OnMapStationDetailListener {
        fun onTagAllRead()
        fun oGetWarnRecord(pageIndex: Int, pageSize: Int, stationCode: String)
        fun onClickWarn(item: WarnRecordModel)
    }

    init {
        mContext = context
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_map_new, null)
        val builder = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(view))
            .setGravity(Gravity.CENTER)
        // Passing 0 sets no background resource on the content container, so only the inflated
        // layout's own background is drawn.
        builder.setContentBackgroundResource(0)
        mDialog = builder.create()
        mTvMonitorDetail = view.findViewById(R.id.tv_tab_monitor)
        mTvStationDetail = view.findViewById(R.id.tv_tab_station)
        mTvWarnRecord = view.findViewById(R.id.tv_tab_warn)
        mTvStationNameTime = view.findViewById(R.id.tv_location)
        mRcyPollutant = view.findViewById(R.id.rcv_aqi)
        mRcyWeather = view.findViewById(R.id.rcy_temperature)
        mRcyPollutantTrend = view.findViewById(R.id.rcv_24_aqi)
        mBarPollutantTrend = view.findViewById(R.id.bc_dialog)
        mClMonitor = view.findViewById(R.id.clt_monitor)
        mClStationDetail = view.findViewById(R.id.clt_station)
        mClWarnRecord = view.findViewById(R.id.ll_warn)
        mRcyStationDetail = view.findViewById(R.id.rcv_station_detail)
        mTvTagRead = view.findViewById(R.id.tv_tag_read)
        mSrlWarnRecord = view.findViewById(R.id.srl_warn_record)
        mRcyWarnRecord = view.findViewById(R.id.rcy_warn_record)
        mTvMonitorDetail.setOnClickListener(View.OnClickListener { switchTab(0) })
        mTvStationDetail.setOnClickListener(View.OnClickListener { switchTab(1) })
        // The page is requested before the tab becomes visible; its rows arrive later through
        // setWarnRecordDataList.
        mTvWarnRecord.setOnClickListener {
            requestWarnRecord()
            switchTab(2)
        }
        // The loaded rows are marked read locally first, and then the listener is told; nothing
        // happens without a listener.
        mTvTagRead.setOnClickListener {
            if (mListener != null) {
                mWarnRecordAdapter?.notifyAllReadTag()
                mListener?.onTagAllRead()
            }
        }
        // Pull-to-refresh restarts at page 1 and re-enables load-more, which an earlier empty page
        // may have ended; because isRefreshing is still true when the reply arrives, that reply
        // replaces the list instead of appending.
        mSrlWarnRecord.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mCurrentPageIndex = 1
            if (mWarnRecordAdapter != null) {
                mWarnRecordAdapter!!.loadMoreModule?.isEnableLoadMore = true
            }
            requestWarnRecord()
        })
    }

    /**
     * Asks the listener for the current page of 15 records for the current station; the listener
     * is expected to answer by calling setWarnRecordDataList.
     */
    private fun requestWarnRecord() {
        if (mListener != null) {
            mListener?.oGetWarnRecord(mCurrentPageIndex, 15, mCurrentStationCode)
        }
    }

    /**
     * Must run before any warning request, since it sets the station code those requests use.
     */
    fun setListener(stationCode: String, listener: OnMapStationDetailListener) {
        mCurrentStationCode = stationCode
        mListener = listener
    }

    /**
     * A missing or empty station name shows a toast and leaves every view unchanged; otherwise it
     * resets to the monitor tab with AQI selected and fills the seven-column pollutant grid.
     */
    fun setRealTimeMonitorPollutant(pollutantInfo: StationInfo) {
        if (pollutantInfo.stationName == null || pollutantInfo.stationName.length == 0) {
            T.showShort(mContext, "站点名称为空！");
            return;
        }
        resetStatus()
        // The name is followed by three spaces and the data time. Only the first
        // stationName.length characters get the 17dp size, so for a two-character name the span
        // covers indices 0 to 2 and the time keeps the layout's text size.
        val sp = SpannableString("${pollutantInfo.stationName}   ${pollutantInfo.dataTime}")
        sp.setSpan(AbsoluteSizeSpan(17, true), 0, pollutantInfo.stationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvStationNameTime.text = sp
        val aqiList = ArrayList<MapFacoData>(7)
        aqiList.add(MapFacoData("AQI", pollutantInfo.AQI))
        aqiList.add(MapFacoData("PM2.5", pollutantInfo.PM25))
        aqiList.add(MapFacoData("PM10", pollutantInfo.PM10))
        aqiList.add(MapFacoData("SO2", pollutantInfo.SO2))
        aqiList.add(MapFacoData("NO2", pollutantInfo.NO2))
        aqiList.add(MapFacoData("CO", pollutantInfo.CO))
        aqiList.add(MapFacoData("O3", pollutantInfo.O3))
        // The spacing decoration and layout manager are set only when the adapter is first
        // created, so repeated calls do not stack decorations; later calls only swap the list.
        if (mPollutantAdapter == null) {
            mPollutantAdapter = MapAQIAdapter(aqiList, R.layout.item_map_aqi)
            mRcyPollutant.addItemDecoration(GridSpacingItemDecoration(7, 0, false))
            mRcyPollutant.layoutManager = GridLayoutManager(mContext, 7)
            mRcyPollutant.adapter = mPollutantAdapter
        } else {
            mPollutantAdapter!!.setList(aqiList)
        }
    }

    /**
     * Fills the six-column weather grid; missing temperature, humidity and wind scale show as 0,
     * and missing weather, wind and pressure show as empty text.
     */
    fun setRealTimeMonitorWeather(weather: WeatherData) {
        val weatherList = ArrayList<MapFacoData>(6)
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_temperature),
                getStringNotNull(weather.temperature, "0")
            )
        )
        // Humidity and wind scale are formatted through string resources that take the raw value
        // as an argument.
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_humidity),
                mContext.getString(
                    R.string.weather_humidity,
                    getStringNotNull(weather.humidity, "0")
                )
            )
        )
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_weather),
                getStringNotNull(weather.weather, "")
            )
        )
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_wind),
                getStringNotNull(weather.wind, "")
            )
        )
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_windScale),
                mContext.getString(R.string.weather_windScale, getStringNotNull(weather.windScale, "0"))
            )
        )
        weatherList.add(
            MapFacoData(
                mContext.getString(R.string.title_weather_pressure),
                getStringNotNull(weather.pressure, "")
            )
        )
        // Same first-use setup as the pollutant grid, with six columns.
        if (mWeatherAdapter == null) {
            mWeatherAdapter = MapTemperatureAdapter(weatherList, R.layout.item_temperature_map_layout)
            mRcyWeather.addItemDecoration(GridSpacingItemDecoration(6, 0, false))
            mRcyWeather.layoutManager = GridLayoutManager(mContext, 6)
            mRcyWeather.adapter = mWeatherAdapter
        } else {
            mWeatherAdapter!!.setList(weatherList)
        }
    }

    /**
     * Holds the 24-hour records for the chart; it stays null until the first setPollutantTrend
     * call, and that null is what marks the selector and chart as not yet set up.
     */
    private var mPollutantTrend: ArrayList<AQIData>? = null
    /**
     * On the first call it builds the pollutant selector and configures the chart, while later
     * calls only refill the list; both paths then redraw with AQI values.
     */
    fun setPollutantTrend(list: ArrayList<AQIData>) {
        if (mPollutantTrend == null) {
            mPollutantTrend = ArrayList<AQIData>()
            initTrendPollutantList()
            initTrendBarView()
        } else {
            mPollutantTrend!!.clear()
        }
        mPollutantTrend!!.addAll(list)
        switchTrendPollutant("AQI")
    }

    /**
     * Selector options shown above the chart; filled once by initTrendPollutantList and shared
     * with its adapter, whose isSelect flags clickTrendPollutant changes.
     */
    private val mPollutantTrendDataList = mutableListOf<MapModelData>()
    /**
     * Redraws the bar chart for one pollutant. Each record becomes a bar at x equal to its index,
     * with that pollutant's value as its height and a color GetFacoColor picks from pollutant and
     * value. Does nothing while there are no records.
     */
    private fun switchTrendPollutant(pollutant: String) {
        if (mPollutantTrend == null || mPollutantTrend!!.isEmpty()) return
        // Cleared first so times from a previous, longer data set cannot label the new bars.
        mPollutantTrendYTime.clear()
        val values = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val pollutantTrendXAxisMap = mutableMapOf<Int, Long>()
        for (i in mPollutantTrend!!.indices) {
            val model: AQIData = mPollutantTrend!![i]
            // Per-index publish times for the marker view, parsed with the same MM/dd HH:mm
            // pattern as the axis labels.
            pollutantTrendXAxisMap[i] = TimeUtil.string2Millis(model.pubtime, "MM/dd HH:mm")
            // Stays 0 for a name that matches no branch, and missing fields also fall back to 0,
            // so such bars have zero height.
            var scoreString = "0"
            when (pollutant) {
                "AQI" ->
                    scoreString = getStringNotNull(model.AQI, "0")
                "O3" ->
                    scoreString = getStringNotNull(model.O3, "0")
                "温度" ->
                    scoreString = getStringNotNull(model.temperature, "0")
                "湿度" ->
                    scoreString = getStringNotNull(model.humidity, "0")
                "风速" ->
                    scoreString = getStringNotNull(model.windSpeed, "0")
                "NO2" ->
                    scoreString = getStringNotNull(model.NO2, "0")
                "气压" ->
                    scoreString = getStringNotNull(model.pressure, "0")
                "CO" ->
                    scoreString = getStringNotNull(model.CO, "0")
                "SO2" ->
                    scoreString = getStringNotNull(model.SO2, "0")
                "PM10" ->
                    scoreString = getStringNotNull(model.PM10, "0")
                "PM2.5" ->
                    scoreString = getStringNotNull(model.pm25, "0")
                else -> {
                }
            }
            // The float keys equal the x values of the bar entries, so the axis formatter can look
            // up the time for a label at x = i.
            mPollutantTrendYTime[i.toFloat()] =
                TimeUtil.string2Millis(model.pubtime, "MM/dd HH:mm")
            colors.add(GetFacoColor.getColor(pollutant, scoreString.toFloat()))
            values.add(BarEntry(i.toFloat(), scoreString.toFloat()))
        }
        // A new marker, built with this data set's time map, replaces the previous one on every
        // redraw.
        val markerView = MyMarkerView(mContext, R.layout.text, pollutantTrendXAxisMap)
        markerView.setChartView(mBarPollutantTrend)
        mBarPollutantTrend.setMarker(markerView)
        val barDataSet = BarDataSet(values, "")
        barDataSet.colors = colors
        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)
        mBarPollutantTrend.data = barData
        mBarPollutantTrend.invalidate()
    }

    /**
     * Handles one page of warning records. The first call creates the adapter with that page and
     * attaches load-more; later calls replace the list during a pull-to-refresh and append
     * otherwise.
     */
    fun setWarnRecordDataList(list: List<WarnRecordModel>) {
        if (mWarnRecordAdapter == null) {
            mWarnRecordAdapter =
                WarnRecordByStationAdapter(
                    R.layout.item_warn_record_by_station_layout,
                    list.toMutableList(),
                    object : WarnRecordByStationAdapter.OnWarnRecordByStationAdapterListener {
                        override fun onItemClick(item: WarnRecordModel) {
                            if (mListener != null) {
                                mListener?.onClickWarn(item)
                            }
                        }
                    }).apply {
                mRcyWarnRecord.adapter = this
                mRcyWarnRecord.addItemDecoration(
                    RecycleViewDivider(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        2,
                        mContext.getColor(R.color.line_grey)
                    )
                )
                // Reaching the end requests mCurrentPageIndex, which already points past the last
                // loaded page.
                this.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        requestWarnRecord()
                    }
                })
            }
        } else {
            if (mSrlWarnRecord.isRefreshing) {
                mWarnRecordAdapter?.setList(list)
            } else {
                mWarnRecordAdapter?.addData(list)
            }
        }
        // Page 1 with 15 items moves the index to 2. An empty page keeps the index and ends
        // load-more, so no further page is requested until a refresh re-enables it.
        if (!list.isNullOrEmpty()) {
            mCurrentPageIndex++
        }
        // The refresh spinner and the load-more footer are both closed for every reply, including
        // empty ones.
        mSrlWarnRecord.isRefreshing = false
        mWarnRecordAdapter?.loadMoreModule?.loadMoreComplete()
        if (list.isNullOrEmpty()) {
            mWarnRecordAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * Maps each bar's x position to its publish time in milliseconds; rebuilt by
     * switchTrendPollutant and read by the X-axis formatter.
     */
    internal var mPollutantTrendYTime: MutableMap<Float, Long> = LinkedHashMap()

    //--------------------------------------------画24h污染物趋势图-----------------------------------------
    private fun initTrendBarView() {
        // The chart is fixed in place: legend, description, dragging and scaling are off, but
        // touch stays on so bars can be tapped to show the marker.
        val l = mBarPollutantTrend.legend
        l.isEnabled = false
        mBarPollutantTrend.setTouchEnabled(true)
        mBarPollutantTrend.setDrawGridBackground(false)
        mBarPollutantTrend.isDragEnabled = false
        mBarPollutantTrend.setScaleEnabled(false)
        mBarPollutantTrend.setDrawValueAboveBar(true)
        val description = mBarPollutantTrend.description
        description.isEnabled = false
        mBarPollutantTrend.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (null == e) return
                val bounds = RectF()
                mBarPollutantTrend.getBarBounds(e as BarEntry, bounds)
                val position: MPPointF =
                    mBarPollutantTrend.getPosition(e, YAxis.AxisDependency.LEFT)
                MPPointF.recycleInstance(position)
            }

            override fun onNothingSelected() {}
        })
        // Extra bottom space leaves room for the two-line date and time labels.
        mBarPollutantTrend.extraBottomOffset = 24f
        val xAxis = mBarPollutantTrend.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 4 keeps axis labels at least four bars apart.
        xAxis.granularity = 4f
        xAxis.textSize = 10f
        xAxis.setDrawGridLines(false)
        // X 轴标签显示对应的时间，越界时取最后一个时间
        xAxis.valueFormatter =
            object : ValueFormatter() {
                // With 24 bars, a label requested at x = 24 reads the time stored for x = 23.
                override fun getFormattedValue(value: Float): String =
                    TimeUtil.millis2String(
                        mPollutantTrendYTime[if (value >= mPollutantTrendYTime.size)
                            (mPollutantTrendYTime.size - 1f)
                        else
                            value]!!,
                        "MM/dd \n HH:mm"
                    )
            }
        val rightAxis = mBarPollutantTrend.axisRight
        rightAxis.isEnabled = false
        val leftAxis = mBarPollutantTrend.axisLeft
        leftAxis.textSize = 10f
        leftAxis.spaceBottom = 5f
        leftAxis.axisMinimum = 0f //设置y轴的最小值
        //---------------重写X轴------------------
        val viewPortHandler = mBarPollutantTrend.viewPortHandler
        val x = mBarPollutantTrend.xAxis
        val transformer = mBarPollutantTrend.getTransformer(YAxis.AxisDependency.RIGHT)
        mBarPollutantTrend.setXAxisRenderer(CustomXAxisRenderer(viewPortHandler, x, transformer))
    }

    /**
     * Builds the 11 selector options with AQI selected first. The list order must match the
     * positions clickTrendPollutant receives, and each name must match a branch in
     * switchTrendPollutant.
     */
    private fun initTrendPollutantList() {
        mPollutantTrendDataList.add(MapModelData(1, "AQI", true))
        mPollutantTrendDataList.add(MapModelData(2, "PM2.5", false))
        mPollutantTrendDataList.add(MapModelData(3, "PM10", false))
        mPollutantTrendDataList.add(MapModelData(4, "NO2", false))
        mPollutantTrendDataList.add(MapModelData(5, "SO2", false))
        mPollutantTrendDataList.add(MapModelData(6, "CO", false))
        mPollutantTrendDataList.add(MapModelData(7, "O3", false))
        mPollutantTrendDataList.add(MapModelData(8, "温度", false))
        mPollutantTrendDataList.add(MapModelData(9, "湿度", false))
        mPollutantTrendDataList.add(MapModelData(10, "气压", false))
        mPollutantTrendDataList.add(MapModelData(11, "风速", false))
        mRcyPollutantTrend.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val adapter = Map24AQIAdapter(mPollutantTrendDataList)
        // Clicks go to a listener class that calls clickTrendPollutant and then refreshes this
        // adapter.
        adapter.setOnItemClickListener(
            MapStationDetailDialogInitTrendPollutantListInlinedApplyLambda1(adapter, this)
        )
        mRcyPollutantTrend.adapter = adapter
    }

    /**
     * Selects exactly one option: the one at position is flagged and drawn, and all others are
     * cleared. A position outside the list clears every flag and leaves the chart unchanged.
     * Callers refresh the selector adapter themselves.
     */
    internal fun clickTrendPollutant(position: Int) {
        for (j in mPollutantTrendDataList.indices) {
            if (j == position) {
                mPollutantTrendDataList[j].isSelect = true
                switchTrendPollutant(mPollutantTrendDataList[j].name)
            } else {
                mPollutantTrendDataList[j].isSelect = false
            }
        }
    }

    /**
     * Fills the station detail list with ten label-value rows in a fixed order; missing values
     * show as empty text.
     */
    fun setStationDetail(stationDetail: MapStationDetail) {
        val detailList = ArrayList<MapFacoData>()
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_number),
                getStringNotNull(
                    stationDetail.serialNumber,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_model),
                getStringNotNull(stationDetail.model, "")
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_identity),
                getStringNotNull(
                    stationDetail.stationUniqueIdentity,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_warn_contact),
                getStringNotNull(
                    stationDetail.warnContacter,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_operator),
                getStringNotNull(
                    stationDetail.operatorName,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_level),
                getStringNotNull(
                    stationDetail.superviseLevelName,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_altitude),
                getStringNotNull(
                    stationDetail.altitude,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_area),
                getStringNotNull(
                    stationDetail.belongArea,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_department),
                getStringNotNull(
                    stationDetail.departmentName,
                    ""
                )
            )
        )
        detailList.add(
            MapFacoData(
                mContext.getString(R.string.station_detail_address),
                getStringNotNull(
                    stationDetail.adress,
                    ""
                )
            )
        )
        if (mStationDetailAdapter == null) {
            mStationDetailAdapter = MapStationDetailDataAdapter(
                detailList,
                R.layout.item_map_station_detail
            )
            mRcyStationDetail.layoutManager = LinearLayoutManager(mContext)
            mRcyStationDetail.adapter = mStationDetailAdapter
        } else {
            mStationDetailAdapter!!.setList(detailList)
        }
    }

    /**
     * Returns the dialog to its default view for a new station: the monitor tab and the first
     * trend option (AQI), then refreshes the selector so its highlight follows. Before
     * setPollutantTrend has run, the option list is empty, so only the tab changes.
     */
    private fun resetStatus() {
        mTvMonitorDetail.isSelected = true
        switchTab(0)
        clickTrendPollutant(0)
        val adapter = mRcyPollutantTrend.adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the panel for type and hides the other two, then sets the selection state and bottom
     * indicator on each tab label; a type other than 0, 1 or 2 hides all three panels.
     */
    private fun switchTab(type: Int) {
        mCurrentTabType = type
        val monitorTab = mCurrentTabType == 0
        val stationTab = mCurrentTabType == 1
        val warnTab = mCurrentTabType == 2
        mClMonitor.visibility = if (monitorTab) View.VISIBLE else View.GONE
        mClStationDetail.visibility = if (stationTab) View.VISIBLE else View.GONE
        mClWarnRecord.visibility = if (warnTab) View.VISIBLE else View.GONE
        mTvMonitorDetail.isSelected = monitorTab
        mTvStationDetail.isSelected = stationTab
        mTvWarnRecord.isSelected = warnTab
        mTvMonitorDetail.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, if (monitorTab)
                R.drawable.shape_bottom_indication_solid_primary
            else
                R.drawable.shape_bottom_indication_solid_white
        )
        mTvStationDetail.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, if (stationTab)
                R.drawable.shape_bottom_indication_solid_primary
            else
                R.drawable.shape_bottom_indication_solid_white
        )
        mTvWarnRecord.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0, if (warnTab)
                R.drawable.shape_bottom_indication_solid_primary
            else
                R.drawable.shape_bottom_indication_solid_white
        )
    }

    /**
     * Calling it while the dialog is already visible does nothing.
     */
    fun showDialog() {
        if (mDialog.isShowing) return
        mDialog.show()
    }

    fun dismissDialog() {
        mDialog.dismiss()
    }
}
