/*
 * Shows monitoring stations on an AMap map as colored markers whose color and label come from the
 * selected pollutant's value, and runs the station detail, search, area-compare and filter UI
 * around that map. onViewCreated wires LiveData observers, builds the pollutant picker and
 * listeners, sets the camera and city boundary, and starts a 30-minute refresh before the first
 * request. A station-list response draws markers and then asks for pollutant values; that response
 * redraws them, and loadMapMarks always rebuilds every marker from scratch. Shared state read on
 * each redraw includes the selected pollutant (mPollutantType), the enabled station types
 * (mStationTypes), the zoom behind the current marker style (mMapZoom) and the chosen overlay
 * names (mSelectMapModelName). Each marker carries a JSON MapMarkStationFocusModel in its object
 * field, which the click and search handlers parse back to find the station.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.MapModelData
import com.cynelia.gsp.data.MapStationDetail
import com.cynelia.gsp.data.StationInfo
import com.cynelia.gsp.data.WeatherData
import com.cynelia.gsp.data.WindData
import com.cynelia.gsp.data.WindInfo
import com.cynelia.gsp.data.response.MapStationModel
import com.cynelia.gsp.data.response.StationRankStatisticsResponse
import com.cynelia.gsp.network.Request
import com.cynelia.gsp.network.api.AQIData
import com.cynelia.gsp.opengl.MapRender
import com.cynelia.gsp.ui.environment.activity.StationListActivity
import com.cynelia.gsp.ui.environment.activity.WarnDetailActivity
import com.cynelia.gsp.ui.environment.activity.WarnListActivity
import com.cynelia.gsp.ui.environment.adapter.MapMarkInfoWindowAdapter
import com.cynelia.gsp.ui.environment.adapter.MapPolluteSelectAdapter
import com.cynelia.gsp.ui.environment.dialog.MapStationDetailDialog
import com.cynelia.gsp.ui.environment.dialog.MapStationSearchDialog
import com.cynelia.gsp.ui.environment.model.MapMarkStationFocusModel
import com.cynelia.gsp.ui.environment.model.request.GetCompareStationListPollutantRequest
import com.cynelia.gsp.ui.environment.model.response.StationListPollutantResponse
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel
import com.cynelia.gsp.ui.environment.module.environmentKodeinModule
import com.cynelia.gsp.ui.environment.state.EnvironmentViewState
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.environment.view.EnvironmentSelectView
import com.cynelia.gsp.ui.environment.view.EnvironmentSelectView.Companion.EnvironmentStationType
import com.cynelia.gsp.ui.environment.viewmodel.EnvironmentViewModel
import com.cynelia.gsp.ui.environment.viewmodel.WarnRecordViewModel
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.utils.ResourceUtil
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.CustomDrawerLayout
import com.cynelia.gsp.widget.MapMarkView
import com.cynelia.gsp.widget.MapPlayView
import com.cynelia.gsp.widget.MyHandleView
import com.cynelia.gsp.widget.header.CommonLeftTitleRightBtnBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Vector map
 */
private const val MAP_TYPE_VECTOR: Int = 1

/**
 * Satellite Map
 */
private const val MAP_TYPE_STATE: Int = 2

/**
 * 地图默认缩放比
 */
private const val MAP_ZOOM: Float = 10.8f

/**
 * Zoom bounds for the map; setMapLocationAndZoom applies the same 8.7 and 18 values as literals.
 */
private const val MAP_MIN_ZOOM: Float = 8.7f
private const val MAP_MAX_ZOOM: Float = 18.0f

/**
 * 每隔 30 分钟网络获一次站点位置
 */
private const val UPDATE_STATION_INTERVAL: Long = 30L * 60 * 1000

/**
 * The fragment is its own listener for district search, marker and info-window clicks, camera
 * moves, the filter drawer, the compare drawing view, the search dialog and the info window, so
 * every callback below works on the same fragment state.
 */
class EnvironmentFragment : BaseFragment<EnvironmentViewModel>(),
    DistrictSearch.OnDistrictSearchListener,
    AMap.OnMarkerClickListener,
    AMap.OnInfoWindowClickListener,
    AMap.OnCameraChangeListener,
    EnvironmentSelectView.OnEnvironmentSelectViewListener,
    DrawerLayout.DrawerListener,
    MyHandleView.OnMyHandleViewListener,
    MapStationSearchDialog.OnMapStationSearchListener,
    MapMarkInfoWindowAdapter.OnMapMarkInfoWindowListener {

    /**
     * Injected from the kodein below; only the station detail dialog callbacks and the warn record
     * observer use it.
     */
    private val mWarnViewModel: WarnRecordViewModel by instance()
    /**
     * Set only after a successful district search, so setMapLocationAndZoom (also run by the reset
     * button and the contour overlay) keeps issuing the boundary query until one succeeds, and
     * then stops adding boundary polylines.
     */
    private var isDistrictSearched: Boolean = false //判断是否已经搜索过了。 避免重复申请
    /**
     * Picker display name such as "AQI" or "PM25"; initData sets it before anything reads it,
     * since reading a lateinit early throws. Color lookup uses it as is, the pollutant request
     * converts it.
     */
    private lateinit var mPollutantType: String
    /**
     * Created on the first search tap and reused afterwards.
     */
    private var mSearchStationDialog: MapStationSearchDialog? = null
    /**
     * Replaced with a new dialog on each info-window click; the data handlers call it through ?.,
     * so results arriving before any click are dropped.
     */
    private var mStationDetailDialog: MapStationDetailDialog? = null
    /**
     * Both timer fields are assigned in initUpdateStationTimer; onDestroy removes the runnable,
     * which needs both to have been set.
     */
    internal lateinit var mUpdateStationHandler: Handler
    internal lateinit var mUpdateStationRunnable: Runnable

    /**
     * Start time of the first request, used only to log elapsed seconds when the station list
     * arrives.
     */
    private var time: Long = 0

    /**
     * Lazy lookup needs the fragment view, so it is first touched in onViewCreated, after the view
     * exists.
     */
    private val mMapView by lazy { requireView().findViewById<MapView>(R.id.mv_map) }
    internal val mAMap: AMap by lazy { mMapView.map }

    /**
     * Markers currently on the map; loadMapMarks removes and clears them before rebuilding, and
     * the search handler scans them to open a station's info window.
     */
    internal var mMapMarkers = mutableListOf<Marker>()
    /**
     * Default filter: three types are enabled, so stations flagged only as radar are not drawn
     * until the filter enables RADAR_STATION.
     */
    private var mStationTypes: ArrayList<EnvironmentStationType> =
        arrayListOf(
            EnvironmentStationType.NATION_STATION,
            EnvironmentStationType.MICRO_STATION,
            EnvironmentStationType.PROVINCE_CONTROL
        )
    /**
     * Zoom that chose the current marker style; starting at 9, below the 10.8 threshold, means
     * markers begin as plain dots. Every read uses !!, and only non-null values are assigned.
     */
    private var mMapZoom: Float? = 9f
    /**
     * Backing list for the pollutant picker adapter; clickTrendPollutant flips the isSelect flags
     * in place.
     */
    private var mPollutantTrendDataList = mutableListOf<MapModelData>()

    /**
     * Overlay names chosen in the filter drawer; onSearchClick compares the new selection against
     * it to decide whether to redraw overlays.
     */
    private val mSelectMapModelName = arrayListOf<String>()

    override val viewModel: EnvironmentViewModel by instance()

    override val layoutId: Int = R.layout.fragment_environment

    /**
     * Extends the parent container and adds the environment module, which supplies the view models
     * resolved through instance().
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(environmentKodeinModule)
    }

    /**
     * Order matters here: the MapView gets onCreate before any code touches mAMap, observers are
     * registered before requestData sends the first request, and initData sets the pollutant
     * before any marker is colored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The AMap MapView needs its host lifecycle forwarded; onCreate must come before the map
        // object is used in initListener and initMapSetting.
        mMapView.onCreate(savedInstanceState)

        // Observers use this fragment as owner; loading state shows or closes the progress dialog
        // and station-list state drives the first marker draw.
        observe(this, viewModel.loadingLiveData, this::handleLoadingViewState)
        observe(this, viewModel.stateLiveData, this::handleStationListViewState)
        observe(
            this,
            viewModel.stationListPollutantLiveData,
            this::handStationListPollutant
        ) //监测因子数据
        observe(
            this,
            viewModel.realTimeMonitorPollutantLiveData,
            this::handleRealTimeMonitorPollutant
        ) //监测因子数据
        observe(
            this,
            viewModel.realTimeMonitorWeatherLiveData,
            this::handleRealTimeMonitorWeather
        ) //气象数据
        observe(
            this,
            viewModel.pollutantTrendLiveData,
            this::handle24PollutantTrend
        ) //污染物 AQI 24小时趋势
        observe(
            this,
            viewModel.stationDetailLiveData,
            this::handleStationDetail
        ) //监测站信息
        observe(this, mWarnViewModel.warnRecordDataList, this::handleWarnRecord) //告警记录
        // Rank statistics only fill the online/offline count text.
        observe(this, viewModel.stationRankStatisticsLiveData, this::handleStationRankStatistics)


        // initData runs first so mPollutantType is set before the picker or any response needs it.
        initData()
        initPolluteSelect()
        initListener()
        initMapSetting()
        initUpdateStationTimer()

        // Logged against the same value in handleStationListViewState to show how long the station
        // list took.
        time = System.currentTimeMillis()
        Log.e("appdev", "环境页面请求数据$time")
        requestData()
    }

    private fun initData() {
        mPollutantType = "AQI"
    }

    /**
     * 地图监测站请求
     */
    private fun requestData() {
        // The station-list response lands in handleStationListViewState, which in turn requests
        // pollutant values; the rank request runs in parallel for the header counts.
        viewModel.requestStationList()
        viewModel.getStationRankStatistics(AreaConfigure.cityCode)
    }

    /**
     * Eight picker entries with AQI preselected, matching the "AQI" set in initData, so the list
     * and the colors agree at start.
     */
    private fun initPolluteSelect() {
        //初始化污染物选择列表
        mPollutantTrendDataList.add(MapModelData(1, "AQI", true))
        mPollutantTrendDataList.add(MapModelData(2, "PM25", false))
        mPollutantTrendDataList.add(MapModelData(3, "PM10", false))
        mPollutantTrendDataList.add(MapModelData(4, "NO2", false))
        mPollutantTrendDataList.add(MapModelData(5, "SO2", false))
        mPollutantTrendDataList.add(MapModelData(6, "CO", false))
        mPollutantTrendDataList.add(MapModelData(7, "O3", false))
        mPollutantTrendDataList.add(MapModelData(8, "TVOC", false))

        // Horizontal list; the same RecyclerView is looked up again to attach the adapter.
        requireView().findViewById<RecyclerView>(R.id.rcy_pollute_select).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        MapPolluteSelectAdapter(mPollutantTrendDataList).apply {
            // The item-click listener is built from this adapter and the fragment.
            setOnItemClickListener(EnvironmentFragmentInitPolluteSelectInlinedApplyLambda1(this, this@EnvironmentFragment))
            requireView().findViewById<RecyclerView>(R.id.rcy_pollute_select).adapter = this
        }
    }

    /**
     * Single selection: each entry's isSelect becomes whether its index equals position, and a new
     * request starts only when the chosen name differs from the current one. Example: position 1
     * selects "PM25", clears the others, sets mPollutantType to "PM25" and requests with the
     * loading dialog; tapping "PM25" again changes nothing. The adapter is not notified here.
     */
    internal fun clickTrendPollutant(position: Int) {
        mPollutantTrendDataList.forEachIndexed { index, mapModelData ->
            mapModelData.run {
                if (index == position) {
                    isSelect = true
                    if (mPollutantType != mapModelData.name) {
                        mPollutantType = mapModelData.name
                        requestStationListPollutant(true)
                    }
                } else {
                    isSelect = false
                }
            }
        }
    }

    /**
     * All UI and map listeners; the map ones go on mAMap, so the MapView must already be created.
     */
    private fun initListener() {
        //添加抽屉监听
        requireView().findViewById<CustomDrawerLayout>(R.id.dlt_sort).addDrawerListener(this)

        //搜索
        requireView().findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header).setSearchClickListener {
            // The dialog is kept after the first tap; each showDialog gets the station list
            // currently held in the view model state.
            if (mSearchStationDialog == null) {
                mSearchStationDialog = MapStationSearchDialog(context, this)
            }
            mSearchStationDialog?.showDialog(viewModel.stateLiveData.stationList)
        }
        //分享
        requireView().findViewById<CommonLeftTitleRightBtnBar>(R.id.view_header)
            .setShareClickListener(EnvironmentFragmentInitListenerClosure2)
        //告警数量点击
        requireView().findViewById<ConstraintLayout>(R.id.cl_warn_count).setOnClickListener {
            // The warn badge opens the warn list screen.
            WarnListActivity.launch(requireActivity())
        }
        //位置恢复
        requireView().findViewById<ImageView>(R.id.iv_reset_location).setOnClickListener {
            // Re-centers and re-zooms; after a successful district search the boundary query is
            // not repeated.
            setMapLocationAndZoom()
        }
        //监测站列表查看 比较
        requireView().findViewById<ImageView>(R.id.iv_station_compare).setOnClickListener {
            // Only shows the drawing view; onFinishListener hides it again after a selection.
            if (requireView().findViewById<MyHandleView>(R.id.mhv_station_compare).visibility != View.VISIBLE) {
                requireView().findViewById<MyHandleView>(R.id.mhv_station_compare).visibility =
                    View.VISIBLE
            }
        }
        requireView().findViewById<MyHandleView>(R.id.mhv_station_compare).setListener(this)
        //监测站查看筛选
        requireView().findViewById<ImageView>(R.id.iv_station_select).setOnClickListener {
            // The filter drawer slides in from the end edge; onDrawerOpened then resets the filter
            // view's action state.
            requireView().findViewById<CustomDrawerLayout>(R.id.dlt_sort).openDrawer(Gravity.END, true)
        }
        requireView().findViewById<EnvironmentSelectView>(R.id.select_view).setListener(this)
        //污染物演示
        requireView().findViewById<TextView>(R.id.tv_map_play).setOnClickListener {
            //模拟一些数据
            testAddMapEvolveData()
            // Toggles playback on the same view; testAddMapEvolveData only fills it when empty, so
            // repeated taps keep the first data.
            if (!requireView().findViewById<MapPlayView>(R.id.mpv_map_play).isPlaying) {
                requireView().findViewById<MapPlayView>(R.id.mpv_map_play).startPlay()
            } else {
                requireView().findViewById<MapPlayView>(R.id.mpv_map_play).stopPlay()
            }
        }

        // 对地图的一些监听Listener
        mAMap.setOnMarkerClickListener(this) // 对marker标注点点击的监听
        mAMap.setOnInfoWindowClickListener(this) //对marker标注窗口点击的监听
        mAMap.setOnCameraChangeListener(this) //对amap添加移动地图事件监听器
    }

    /**
     * Gives the play view six fixed Long values, and only when it reports no data, so existing
     * data is never overwritten.
     */
    private fun testAddMapEvolveData() {
        if (!requireView().findViewById<MapPlayView>(R.id.mpv_map_play).isEmptyData()) {
            return
        }
        val list = arrayListOf<Long>()
        list.add(26193600000)
        list.add(26208000000)
        list.add(26222400000)
        list.add(26236800000)
        list.add(26251200000)
        list.add(26265600000)
        requireView().findViewById<MapPlayView>(R.id.mpv_map_play).setData(list)
    }

    /**
     * 初始化地图配置
     */
    private fun initMapSetting() {
        //设置地图控件属性
        val uiSettings = mAMap.uiSettings
        // A negative bottom margin pushes the logo off the visible map.
        uiSettings.setLogoBottomMargin(-100) //隐藏logo
        uiSettings.isRotateGesturesEnabled = false //禁止地图旋转
        uiSettings.isTiltGesturesEnabled = false //禁止地图倾斜
        uiSettings.isZoomControlsEnabled = false //隐藏放大缩小按钮

        // Camera and boundary setup is shared with the reset button.
        setMapLocationAndZoom()
    }

    private fun setMapLocationAndZoom() {
        //设置中心点
        val latLng = LatLng(AreaConfigure.cityLat.toDouble(), AreaConfigure.cityLng.toDouble())
        mAMap.setInfoWindowAdapter(MapMarkInfoWindowAdapter(requireContext(), this))
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        // Zoom 8.7 equals the minimum set below, so the map starts fully zoomed out.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(8.7f))
        mAMap.maxZoomLevel = 18f
        mAMap.minZoomLevel = 8.7f

        //重新设置Map显示的经纬度区域
        mAMap.mapStatusLimits = AreaConfigure.mapLimitLatLng

        //当地图的行政区已经请求过 就不要反复的请求了

        if (isDistrictSearched) {
            return
        }
        //申请区域
        val mDistrictSearch = DistrictSearch(context)
        val query = DistrictSearchQuery()
        query.keywords = AreaConfigure.cityName //传入关键字
        query.setShowBoundary(true) //Boolean 是否返回边界值
        mDistrictSearch.query = query
        mDistrictSearch.setOnDistrictSearchListener(this)
        mDistrictSearch.searchDistrictAsyn() //异步搜索
    }


    /**
     * The runnable reposts itself before requesting, so the cycle repeats every 1_000 * 60 * 30 =
     * 1,800,000 ms, the same value as UPDATE_STATION_INTERVAL. It reads mUpdateStationHandler only
     * when it runs, by which time the handler below has been assigned.
     */
    private fun initUpdateStationTimer() {
        mUpdateStationRunnable = Runnable {
            mUpdateStationHandler.postDelayed(mUpdateStationRunnable, 1_000 * 60 * 30)
            requestData()
        }
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // requestData runs on the UI thread.
        mUpdateStationHandler = Handler()
        mUpdateStationHandler.postDelayed(mUpdateStationRunnable, 1_000 * 60 * 30)
    }

    /**
     * A blank or null error message shows no toast; loading is closed whenever isLoading is false.
     */
    private fun handleLoadingViewState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
        }
        state.errorMsg?.takeIf { it.isNotBlank() }?.let {
            ToastUtil.showShort(requireContext(), it)
        }
    }

    /**
     * Toasts any error, then, only when a response is present, updates the warn badge and draws
     * markers. Example: warnNum 120 shows label_count_more, 5 shows "5", and 0 or less hides the
     * badge.
     */
    private fun handleStationListViewState(state: EnvironmentViewState) {
        Log.e("appdev", "环境页面请求站点数据成功${(System.currentTimeMillis() - time) / 1000}")

        state.throwable?.let {
            ToastUtil.showShort(context, it.message)
        }
        state.stationListResponse?.let {
            val warnNum = it.warnNum
            requireView().findViewById<TextView>(R.id.tv_warn_count).run {
                text = if (warnNum > 99) {
                    getString(R.string.label_count_more)
                } else {
                    warnNum.toString()
                }
            }
            requireView().findViewById<TextView>(R.id.tv_warn_count).visibility =
                if (warnNum > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // No pollutant values yet, so every marker shows "0" until the follow-up request below
            // returns and handStationListPollutant redraws.
            loadMapMarks(state.stationList, null)

            //请求监测站因子数据
            requestStationListPollutant(false)
        }

    }

    /**
     * Micro stations expand into every value in TempInfo.microStationTypeModels, and none are
     * added when that list is null or empty; every other enabled type adds its own type string.
     * "PM25" is sent as "pm2_5", other names are lowercased, for example "NO2" becomes "no2". The
     * loading dialog shows only for picker taps.
     */
    private fun requestStationListPollutant(isShowLoading: Boolean) {
        val stationTypeName = arrayListOf<String>()
        mStationTypes.forEach {
            if (it == EnvironmentStationType.MICRO_STATION) {
                if (!TempInfo.microStationTypeModels.isNullOrEmpty()) {
                    TempInfo.microStationTypeModels?.forEach { microStationType ->
                        stationTypeName.add(microStationType.value)
                    }
                }
            } else {
                stationTypeName.add(it.type)
            }
        }
        val pollutantType = if (mPollutantType == "PM25") {
            "pm2_5"
        } else {
            mPollutantType.lowercase()
        }
        viewModel.getStationListPollutant(
            isShowLoading,
            pollutantType, AreaConfigure.cityName,
            stationTypeName
        )
    }

    /**
     * Redraws using the station list already held in the view model state with the new values.
     */
    private fun handStationListPollutant(
        it: List<StationListPollutantResponse>
    ) {
        loadMapMarks(viewModel.stateLiveData.stationList, it)
    }

    /**
     * These handlers feed the detail dialog made on the last info-window click; with no dialog
     * yet, the data is dropped.
     */
    private fun handleRealTimeMonitorPollutant(state: StationInfo) {
        mStationDetailDialog?.setRealTimeMonitorPollutant(state)
    }

    private fun handleRealTimeMonitorWeather(state: WeatherData) {
        mStationDetailDialog?.setRealTimeMonitorWeather(state)
    }

    /**
     * Sorts in place with the comparator object before handing the list to the dialog; lists of
     * zero or one element pass unchanged.
     */
    private fun handle24PollutantTrend(state: ArrayList<AQIData>) {
        if (state.size > 1) {
            state.sortWith(EnvironmentFragmentHandle24PollutantTrendInlinedSortByClosure())
        }
        mStationDetailDialog?.setPollutantTrend(state)
    }

    /**
     * The dialog is shown only when station detail arrives, so the other handlers can fill it
     * beforehand.
     */
    private fun handleStationDetail(state: MapStationDetail) {
        mStationDetailDialog?.setStationDetail(state)
        mStationDetailDialog?.showDialog()
    }

    private fun handleWarnRecord(state: List<WarnRecordModel>) {
        mStationDetailDialog?.setWarnRecordDataList(state)
    }

    /**
     * Shows total, online and offline counts in one formatted string.
     */
    private fun handleStationRankStatistics(stationRankStatistics: StationRankStatisticsResponse) {
        with(stationRankStatistics.station) {
            requireView().findViewById<TextView>(R.id.tv_station_count).text =
                getString(
                    R.string.label_station_online_by_line, totalCount
                    , onLineCount, offLineCount
                )
        }
    }

    /**
     * 加载监测站点到地图上
     */
    private fun loadMapMarks(
        it: List<MapStationModel>?,
        stationListPollutant: List<StationListPollutantResponse>?
    ) {

        //清空所有的站点
        mMapMarkers.forEach { mark ->
            mark.remove()
        }
        // Markers are removed from the map before the list is cleared, so every call starts from
        // an empty map, even when the new station list is null or empty and nothing is redrawn.
        mMapMarkers.clear()

        if (it.isNullOrEmpty()) {
            return
        }

        // Each station is tested against each enabled type; a marker is added for every match, so
        // a station flagged for two enabled types gets two markers.
        it.forEach { station ->
            mStationTypes.forEach { stationType ->
                if ((station.isNationType && stationType == EnvironmentStationType.NATION_STATION)
                    || (station.isMicroType && stationType == EnvironmentStationType.MICRO_STATION)
                    || (station.isRadarType && stationType == EnvironmentStationType.RADAR_STATION)
                    || (station.isProvinceType && stationType == EnvironmentStationType.PROVINCE_CONTROL)
                ) {
                    // The value is "0" when there is no value list, no entry with the same station
                    // code, or a null value on that entry; an empty string stays empty and marks
                    // the station as offline below.
                    val pollutant = if (stationListPollutant.isNullOrEmpty()) {
                        "0"
                    } else {
                        stationListPollutant.find { station.stationCode == it.stationCode }?.pollutantValue
                            ?: "0"
                    }

                    // Empty values map to 0F; any other value goes through toFloat, which throws
                    // on non-numeric text.
                    val color =
                        GetFacoColor.getColor(
                            mPollutantType,
                            if (pollutant.isEmpty()) 0F else pollutant.toFloat()
                        )
                    val textColor =
                        GetFacoColor.getTextColor(
                            mPollutantType,
                            if (pollutant.isEmpty()) 0F else pollutant.toFloat()
                        )
                    // 添加Marker
                    val markerOptions = MarkerOptions()
                    // Latitude and longitude are asserted with !!, so a station without
                    // coordinates throws here; the centered anchor puts the icon on the point.
                    markerOptions
                        .position(
                            LatLng(
                                station.latitude!!.toDouble(),
                                station.longitude!!.toDouble()
                            )
                        )
                        .anchor(
                            0.5f,
                            0.5f
                        )
                        .title(station.stationName)
                        .icon(
                            getBitmapDes(
                                pollutant,
                                color,
                                textColor,
                                mPollutantType
                            )
                        )
                        .infoWindowEnable(true)

                    //如果污染超标 增加矩形波闪烁效果
                    val marker = mAMap.addMarker(markerOptions)
                    // Warned stations get a pulse that repeats by restarting itself in
                    // setScaleAnimation.
                    if (station.isWarn) {
                        setScaleAnimation(marker, true)
                    }
                    //设置额外的参数 使用站点关注模型的JsonString
                    marker.`object` =
                        Gson().toJson(
                            MapMarkStationFocusModel(
                                station.stationCode ?: "",
                                station.isFocus,
                                pollutant.isEmpty()
                            )
                        )
                    mMapMarkers.add(marker)
                }
            }
        }
    }

    /**
     * 设置一个闪烁动画
     * isToBig 闪烁方式 增大or 缩小
     */
    private fun setScaleAnimation(marker: Marker, isToBig: Boolean) {
        // One second from 1x to 1.5x, or back; each end callback starts the opposite direction, so
        // the marker keeps swelling and shrinking.
        val animation = if (isToBig) {
            ScaleAnimation(1f, 1.5f, 1f, 1.5f)
        } else {
            ScaleAnimation(1.5f, 1f, 1.5f, 1f)
        }
        animation.duration = 1000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {}

            override fun onAnimationEnd() {
                setScaleAnimation(marker, !isToBig)
            }
        })
        marker.setAnimation(animation)
        marker.startAnimation()
    }

    private fun getBitmapDes(aqi: String?, color: Int, textColor: Int, pollutantType: String): BitmapDescriptor {
        // Below zoom 10.8, the icon is a 35 by 35 pixel view with a background chosen from the
        // value, using -1f when the value is empty. At 10.8 and above, it is a MapMarkView with
        // the value text, gray when the value is empty. Example: mMapZoom 9 gives dots, 12 gives
        // labeled markers.
        return if (mMapZoom!! < 10.8f) {
            val iconView = View(requireContext())
            iconView.setBackgroundResource(
                GetFacoColor.getBgColorResourceId(
                    pollutantType,
                    if (aqi.isNullOrEmpty()) -1f else aqi.toFloat()
                )
            )
            iconView.layoutParams = ViewGroup.LayoutParams(35, 35)
            BitmapDescriptorFactory.fromView(iconView)
        } else {
            val mapMarkView = MapMarkView(requireContext())
            val aqiText = StringUtil.getStringWithPoint((aqi), 1)
            mapMarkView.initData(
                aqiText, textColor, if (aqi.isNullOrEmpty()) mapMarkView.resources.getColor(
                    R.color.station_gray_bg,
                    null
                ) else color
            )

            BitmapDescriptorFactory.fromView(mapMarkView)
        }
    }

    /**
     * MapView lifecycle calls follow the fragment's so the map pauses and resumes with it.
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * Clears the map, destroys the MapView and stops the refresh timer so the runnable does not
     * fire after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAMap.clear()
        mMapView.onDestroy()
        mUpdateStationHandler.removeCallbacks(mUpdateStationRunnable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView stores its own state in the same bundle that onCreate later receives.
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 行政区回调，绘制地图行政区边界线
     */
    override fun onDistrictSearched(it: DistrictResult?) {
        // Only a successful search sets isDistrictSearched; a null result or an error code leaves
        // it false, so the next call to setMapLocationAndZoom tries again.
        it?.let {
            val aMapException = it.aMapException
            if (aMapException.errorCode == AMapException.CODE_AMAP_SUCCESS) { // 返回成功
                isDistrictSearched = true
                it.district.firstOrNull()
                    ?.let { it1 ->
                        viewModel.viewModelScope.launch {
                            // Runs in viewModelScope, whose default dispatcher is the main thread,
                            // so polylines are added on the UI thread. Each boundary string is one
                            // ring of ";"-separated "lng,lat" pairs, and a ring of "116.3,39.9"
                            // yields LatLng(39.9, 116.3); a malformed pair throws. Each ring
                            // becomes an 8-pixel line in colorPrimary.
                            it1.districtBoundary()?.takeIf { it2 -> it2.isNotEmpty() }?.apply {
                                forEach { it2 ->
                                    val polylineOptions = PolylineOptions()
                                    it2.split(";").forEach { p ->
                                        val p2 = p.split(",")
                                        polylineOptions.add(LatLng(p2[1].toDouble(), p2[0].toDouble()))
                                    }
                                    polylineOptions
                                        .width(8f)
                                        .color(resources.getColor(R.color.colorPrimary, null))
                                    mAMap.addPolyline(polylineOptions)
                                }
                            }
                        }
                    }
            }
        }
    }

    /** * [点击标注点 切换信息窗口的显示与隐藏] */
    override fun onMarkerClick(mark: Marker?): Boolean {
        // Toggles the info window and returns true, marking the click as handled here.
        mark?.run {
            if (isInfoWindowShown) {
                hideInfoWindow()
            } else {
                showInfoWindow()
            }
        }
        return true
    }

    /** * [点击的Marks的窗口点击事件,监测站点点击事件] */
    override fun onInfoWindowClick(mark: Marker?) {
        // A null marker is ignored; offline markers (empty value) open nothing, otherwise a new
        // dialog is made and the detail request sent, and handleStationDetail shows it.
        mark ?: return
        val stationFocusModel =
            Gson().fromJson(mark.`object`.toString(), MapMarkStationFocusModel::class.java)
        if (!stationFocusModel.isOffLine) {
            initStationDetailDialog(stationFocusModel.stationCode)
            viewModel.requestStationDetail(stationFocusModel.stationCode)
        }
    }

    /**
     * The listener routes warn-record paging and read marking to mWarnViewModel for this station;
     * onClickWarn marks one record read, then opens its detail screen.
     */
    private fun initStationDetailDialog(stationCode: String) {
        mStationDetailDialog = MapStationDetailDialog(requireContext())

        mStationDetailDialog?.setListener(stationCode, object :
            MapStationDetailDialog.OnMapStationDetailListener {
            override fun oGetWarnRecord(pageIndex: Int, pageSize: Int, stationCode: String) {
                mWarnViewModel.getWarnRecordList(
                    false, pageIndex, pageSize, stationCode = stationCode,
                    warnTypeList = arrayOf(), viewScore = "", chemicalSymbolList = arrayOf(), warnStation = ""
                )
            }

            override fun onTagAllRead() {
                mWarnViewModel.setTagRead(
                    false,
                    isAll = true,
                    recordIds = arrayListOf(),
                    pageName = "warn",
                    stationCode = stationCode
                )
            }

            override fun onClickWarn(item: WarnRecordModel) {
                val recordIds = arrayListOf<String>()
                recordIds.add(item.id.toString())
                mWarnViewModel.setTagRead(
                    false,
                    isAll = false,
                    recordIds = recordIds,
                    pageName = "warn",
                    stationCode = stationCode
                )
                WarnDetailActivity.launch(requireActivity(), item.id.toString())
            }
        })

    }

    //缩放级别跨越 10.8 时重新加载标注
    override fun onCameraChangeFinish(camera: CameraPosition?) {
        // Markers are redrawn only when the zoom crosses 10.8, which switches the icon style.
        // Example: mMapZoom 9 and camera 11 store 11, redraw labeled markers, refresh overlays and
        // return; mMapZoom 11 and camera 10.5 store 10.5 and redraw dots. Staying on one side
        // redraws nothing. cameraZoom is asserted with !!, so a null camera throws when the check
        // is reached.
        val cameraZoom = camera?.zoom
        if (mMapZoom!! < 10.8f) {
            if (cameraZoom!! >= 10.8f) {
                mMapZoom = cameraZoom
                loadMapMarks(
                    viewModel.stateLiveData.stationList,
                    viewModel.stationListPollutantLiveData.value
                )
                setMapMode(false)
                return
            }
        }
        if (mMapZoom!! > 10.8f) {
            if (cameraZoom!! <= 10.8f) {
                mMapZoom = cameraZoom
                loadMapMarks(
                    viewModel.stateLiveData.stationList,
                    viewModel.stationListPollutantLiveData.value
                )
            }
        }
        // Overlays hidden during the move are rebuilt for the new visible area; false keeps the
        // contour animation untouched.
        setMapMode(false)
    }

    override fun onCameraChange(position: CameraPosition?) {
        // Wind views and the temperature image are removed while the camera moves, since the wind
        // texture depends on the visible region.
        hideMapModeContent(false)
    }

    override fun onCancelClick() {
        // Cancel only closes the drawer; onDrawerClosed then restores the previous filter
        // selection if nothing was confirmed.
        requireView().findViewById<CustomDrawerLayout>(R.id.dlt_sort).closeDrawer(Gravity.END)
    }

    override fun onSearchClick(
        isMapVector: Boolean,
        stationTypes: ArrayList<EnvironmentStationType>,
        modelData: ArrayList<String>
    ) {
        // The drawer closes first, then map type, overlays and station types are each applied only
        // when they differ from the current ones.
        requireView().findViewById<CustomDrawerLayout>(R.id.dlt_sort).closeDrawer(Gravity.END)

        //判断地图模式
        val mapType = if (isMapVector) {
            AMap.MAP_TYPE_NORMAL
        } else {
            AMap.MAP_TYPE_SATELLITE
        }
        if (mAMap.mapType != mapType) {
            mAMap.mapType = mapType
        }
        //判断地图模式
        if (mSelectMapModelName != modelData) {
            mSelectMapModelName.clear()
            mSelectMapModelName.addAll(modelData)
            setMapMode(true)
        }

        //判断站点模式
        if (mStationTypes != stationTypes) {
            mStationTypes.clear()
            mStationTypes.addAll(stationTypes)
            //类型有变化 直接更新Mark不需要重新请求
            loadMapMarks(
                viewModel.stateLiveData.stationList,
                viewModel.stationListPollutantLiveData.value
            )
        }
    }

    /**
     * Hiding first keeps overlays from stacking when they are shown again.
     */
    private fun setMapMode(isHandleEqualLine: Boolean) {
        hideMapModeContent(isHandleEqualLine)
        showMapModeContent(isHandleEqualLine)
    }

    /**
     * Wind GL views are always removed and the temperature image always hidden; the contour
     * animation is hidden only when the flag is true.
     */
    private fun hideMapModeContent(isHandleEqualLine: Boolean) {
        //清空所有的风场动画
        requireView().findViewById<ConstraintLayout>(R.id.clt_wind_content).removeAllViews()
        //清空等污线
        if (isHandleEqualLine) {
            requireView().findViewById<TextView>(R.id.tv_temperature_ani).visibility =
                View.GONE
        }
        requireView().findViewById<AppCompatImageView>(R.id.iv_temperature).visibility = View.GONE
    }

    /**
     * Selected names are matched against entries 0 (wind), 2 (contour) and 3 (temperature) of
     * map_model_name. The contour branch acts only when the flag is true, so camera moves never
     * restart it.
     */
    private fun showMapModeContent(isHandleEqualLine: Boolean) {
        //比较数组
        val compareArray =
            resources.getStringArray(R.array.map_model_name)

        //重新加载
        for (i in 0 until mSelectMapModelName.size) {
            //modelData 风场
            if (TextUtils.equals(mSelectMapModelName[i], compareArray[0])) {
                //展示风场
                fakeWind()
            } else if (TextUtils.equals(mSelectMapModelName[i], compareArray[2])//等污线
            ) {
                if (isHandleEqualLine) {
                    setMapLocationAndZoom()
                    requireView().findViewById<TextView>(R.id.tv_temperature_ani).visibility =
                        View.VISIBLE
                    (requireView().findViewById<TextView>(R.id.tv_temperature_ani)
                        .background as AnimationDrawable).start()
                }
            } else if (TextUtils.equals(mSelectMapModelName[i], compareArray[3])
            ) {
                fakeTemperature()
            }

        }
    }

    /**
     * 读取本地风场数据并绘制
     */
    private fun fakeWind() {
        // Corners of the visible region are truncated to whole degrees and offset from the grid
        // origin la1/lo1 of the wind raw resource. Texture size is the whole-degree span, at least
        // 1 on each side. Example: farLeft (40.7, 115.2) and nearRight (39.3, 117.8) give 40, 115,
        // 39 and 117, so textureX is 39 - 40 = -1, raised to 1, and textureY is 2.
        val projection = mAMap.projection
        val visibleRegion = projection.visibleRegion
        val farLeft = visibleRegion.farLeft
        val nearRight = visibleRegion.nearRight
        val farLeftXInt = farLeft.latitude.toInt()
        val nearRightXInt = nearRight.latitude.toInt()
        val farLeftYInt = farLeft.longitude.toInt()
        val nearRightYInt = nearRight.longitude.toInt()


        val dataStr = ResourceUtil.readTextFileFromResource(R.raw.wind)
        val windInfo: ArrayList<WindInfo> = Gson().fromJson(dataStr, EnvironmentFragmentFakeWindTClosure().type)

        val windStart = intArrayOf(
            farLeftXInt - windInfo[0].header.la1.toInt(),
            farLeftYInt - windInfo[0].header.lo1.toInt()
        )

        val startX = windInfo[0].header.la1
        val startY = windInfo[0].header.lo1

        //picX picY
        val textureX =
            if ((nearRightXInt - farLeftXInt) <= 0) 1 else (nearRightXInt - farLeftXInt)//x
        val textureY =
            if ((nearRightYInt - farLeftYInt) <= 0) 1 else (nearRightYInt - farLeftYInt)//y

        val dataU = FloatArray(textureX * textureY)
        val dataV = FloatArray(textureX * textureY)

        //获取数据
        for (x in 0 until textureX) {
            for (y in 0 until textureY) {
                // Row windStart[0] + x and column windStart[1] + y of a grid whose rows are
                // header.nx long; the first entry gives U, the second V. Output is stored row by
                // row with width textureX, and an index outside the grid throws.
                dataU[x + y * textureX] =
                    windInfo[0].data[(windStart[0] + x) * windInfo[0].header.nx + windStart[1] + y].toFloat()
                dataV[x + y * textureX] =
                    windInfo[1].data[(windStart[0] + x) * windInfo[1].header.nx + windStart[1] + y].toFloat()
            }
        }
        //计算U & V 的最大以及最小值
        var maxU = 0f
        var minU = 0f
        for (x in 0 until textureX * textureY) {
            if (dataU[x] > maxU) {
                maxU = dataU[x]
            }
            if (dataU[x] < minU) {
                minU = dataU[x]
            }
        }
        var maxV = 0f
        var minV = 0f
        for (x in 0 until textureX * textureY) {
            if (dataV[x] > maxV) {
                maxV = dataV[x]
            }
            if (dataV[x] < minV) {
                minV = dataV[x]
            }
        }

        // Size and value ranges go with both arrays into PngUtil.createPng, and the returned
        // string is handed to the renderer together with the same WindData.
        val net = WindData(
            textureX,
            textureY,
            maxU,
            minU,
            maxV,
            minV
        )
        //数据保存为图片
        val pngUri = PngUtil.createPng(net, dataU, dataV)
        onDrawWind(net, pngUri)
    }

    /**
     * 显示风场
     */
    private fun onDrawWind( windData: WindData, png: String) {
        // OpenGL ES 2 with 8-bit RGBA and a 16-bit depth buffer on a translucent surface; the
        // renderer gets the wind container's measured size, which is zero before the container has
        // been laid out.
        val glSurfaceView = GLSurfaceView(activity, null).apply {
            //设置Opengl es版本
            setEGLContextClientVersion(2)
            setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            //设置所使用的View格式
            holder.setFormat(PixelFormat.TRANSLUCENT)
            setZOrderOnTop(false)//setEGLConfigChooser 配合使用

            val viewWH = intArrayOf(
                requireView().findViewById<ConstraintLayout>(R.id.clt_wind_content).measuredWidth,
                requireView().findViewById<ConstraintLayout>(R.id.clt_wind_content).measuredHeight
            )
            setRenderer(MapRender(viewWH, windData, png))
        }
        // Each call adds another view; hideMapModeContent removes them all.
        requireView().findViewById<ConstraintLayout>(R.id.clt_wind_content).addView(glSurfaceView)

    }

    /**
     * 请求服务器获取风场图片
     */
    private fun requestWind() {
        viewModel.requestWindData(Request.SERVER_URL + "/getGribData?gfsDate=20200106&gfsTime=00&type=4")
    }

    /**
     * 模拟
     */
    private fun fakeTemperature() {
        // Shows the loading dialog, then runs the closure on a new thread.
        loading.show()
        Thread(EnvironmentFragmentFakeTemperatureClosure(this)).start()
    }

    /**
     * 抽屉关闭监听
     */
    override fun onDrawerClosed(drawerView: View) {
        // When the drawer closes with no confirming click, the filter view restores its previous
        // selection, so unconfirmed edits are dropped.
        if (requireView().findViewById<EnvironmentSelectView>(R.id.select_view).isClickNone()) {
            requireView().findViewById<EnvironmentSelectView>(R.id.select_view).restoreSelectData()
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        // Resets the action state on each open, so the close check reflects only this drawer
        // session.
        requireView().findViewById<EnvironmentSelectView>(R.id.select_view).resetActionType()
    }

    override fun onFinishListener(
        value:FloatArray
    ) {
        // Converts a screen pixel point to map coordinates with the current projection.
        fun screenToLatLng(x:Float,y:Float):LatLng{
           return mAMap.projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
        }
        val bounds: LatLngBounds
        // value holds two screen points at [0],[1] and [4],[5]; the branches order them into a
        // southwest and northeast corner, with screen y growing downward. Example: (300,100) and
        // (100,400) take the first branch, giving southwest from (100,400) and northeast from
        // (300,100). Equal x or y values fall into the last branch.
        if (value[0] > value[4] && value[1] < value[5]){  //第三象限
            bounds= LatLngBounds(screenToLatLng(value[4],value[5]), screenToLatLng(value[0],value[1]))
        }else if(value[0] < value[4] && value[1] < value[5]){ //第四象限
            bounds= LatLngBounds(screenToLatLng(value[0],value[5]), screenToLatLng(value[4],value[1]))
        }else if(value[0] < value[4] && value[1] > value[5]){ //第一象限
            bounds= LatLngBounds(screenToLatLng(value[0],value[1]), screenToLatLng(value[4],value[5]))
        }else{ //第二象限
            bounds= LatLngBounds(screenToLatLng(value[4],value[1]), screenToLatLng(value[0],value[5]))
        }
        val list = arrayListOf<GetCompareStationListPollutantRequest>()
        // Stations inside the box are collected with code and type, empty when null; coordinates
        // use !!, so a station without them throws.
        viewModel.stateLiveData.stationList?.forEach {
            if (bounds.contains(LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble()))){
                list.add(GetCompareStationListPollutantRequest(it.stationCode?:"", it.stationType ?: ""))
            }
        }
        // The compare screen opens only when at least one station is inside; the drawing is
        // cleared and hidden in every case.
        if (list.size > 0)  StationListActivity.launch(requireActivity(), JSON.toJSONString(list))
        requireView().findViewById<MyHandleView>(R.id.mhv_station_compare).clear()
        requireView().findViewById<MyHandleView>(R.id.mhv_station_compare).visibility =
            View.GONE
    }

    override fun onClickSearchItem(station: MapStationModel) {


        // A blank or null coordinate shows a toast and leaves the camera as it is.
        if (station.latitude.isNullOrBlank() || station.longitude.isNullOrBlank()
        ) {
            ToastUtil.showShort(context, R.string.station_location_invalid)
            return
        }

        //设置中心点
        val latLng = LatLng(station.latitude!!.toDouble(), station.longitude!!.toDouble())
        // Zoom 11.824358 is above 10.8, so crossing from a lower zoom makes onCameraChangeFinish
        // rebuild the markers with labels.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(11.824358f))
        requireView().findViewById<MapView>(R.id.mv_map)
            .postDelayed({
                mMapMarkers.forEach { marker ->
                    val stationFocusModel = Gson().fromJson(
                        marker.`object`.toString(),
                        MapMarkStationFocusModel::class.java
                    )
                    if (TextUtils.equals(stationFocusModel.stationCode, station.stationCode)) {
                        marker.showInfoWindow()
                        return@postDelayed
                    }
                }
            }, 400)
    }

    /**
     * True requests following the station, false cancels it; the view model handles both requests.
     */
    override fun onFocus(focus: Boolean, stationCode: String) {
        if (focus) {
            viewModel.requestFocusStation(stationCode)
        } else {
            viewModel.requestCancelFocusStation(stationCode)
        }
    }
}
