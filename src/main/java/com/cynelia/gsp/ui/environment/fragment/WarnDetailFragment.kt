/*
 * Shows the detail of one warning. The companion factory stores an id in the arguments, and
 * onViewCreated asks the view model for that record. The result is drawn as a pulsing colored map
 * marker with name, description and time text. The map is centered on the configured city, and its
 * district boundary is fetched asynchronously and drawn when onDistrictSearched fires. The
 * create-event button opens the editor only while no event is linked. The new event id comes back
 * through onActivityResult, which stores it in the view model and relabels both buttons.
 */
package com.cynelia.gsp.ui.environment.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.ui.environment.adapter.MapMarkInfoWindowAdapter
import com.cynelia.gsp.ui.environment.model.response.GetWarnDetailResponse
import com.cynelia.gsp.ui.environment.module.warnDetailModule
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.environment.viewmodel.WarnDetailViewModel
import com.cynelia.gsp.ui.event.detail.EventDetailActivity
import com.cynelia.gsp.ui.event.edit.EventActionActivity
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

//地图最大显示
private const val MAP_MAX_ZOOM = 18f
//地图最小显示
private const val MAP_MIN_ZOOM = 8.7f
//创建事件请求码
private const val REQUEST_CODE_CREATE_EVENT = 1000

/**
 * Acts as the district-search listener, so the boundary query started in setMapLocationAndZoom
 * reports back to this fragment.
 */
class WarnDetailFragment : BaseFragment<WarnDetailViewModel>(), DistrictSearch.OnDistrictSearchListener {

    override val viewModel: WarnDetailViewModel by instance()

    override val layoutId: Int = R.layout.fragment_warn_detail_layout

    /**
     * Child container built lazily from the parent's bindings plus warnDetailModule; the viewModel
     * delegate above resolves from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(warnDetailModule)
    }

    /**
     * Looked up on first access through requireView(), so it must not be touched before
     * onViewCreated has a view.
     */
    private val mMapView: MapView by lazy { requireView().findViewById<MapView>(R.id.mv_map) }

    private val mAMap: AMap by lazy { mMapView.map }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //需要再onCreate中初始化
        mMapView.onCreate(savedInstanceState)
        // Map setup runs only after MapView.onCreate has received the saved state, because every
        // step below works on mAMap.
        initMapSetting()

        initListener()

        // Observers are registered before the request is sent, so the loading state and the result
        // are handled when they arrive.
        this.observe(viewModel.loadingViewState) { handleLoadingViewState(it) }
        this.observe(viewModel.warnDetailLiveData) { handleWarnDetail(it) }

        // A missing argument becomes an empty id, which is still passed to the view model.
        viewModel.requestWarnDetail(arguments?.getString(EXTRA_ID) ?: "")
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_create_event).setOnClickListener {
            // Nothing happens before the detail has loaded, and nothing happens when an event is
            // already linked.
            viewModel.warnDetailLiveData.value?.let {
                if (it.gridEventId.isNullOrBlank()) {
                    EventActionActivity.launch(
                        fragment = this,
                        warnId = it.id,
                        eventName = StringUtil.getStringNotNull(it.gridEventName),
                        address = StringUtil.getStringNotNull(it.address),
                        addressLat = it.latitude,
                        addressLng = it.longitude,
                        typeCode = StringUtil.getStringNotNull(it.gridEventTypeCode),
                        typeName = StringUtil.getStringNotNull(it.gridEventTypeName),
                        gridCode = StringUtil.getStringNotNull(it.gridCode),
                        gridName = StringUtil.getStringNotNull(it.gridName),
                        requestCode = 1000
                    )
                }
            }

        }

        requireView().findViewById<TextView>(R.id.tv_event).setOnClickListener {
            startActivity(Intent(activity, EventDetailActivity::class.java).apply {
                // The extra is null when no event has been linked yet.
                putExtra("eventId", viewModel.warnDetailLiveData.value?.gridEventId)
            })
        }
    }

    private fun handleLoadingViewState(state: LoadingViewState) {
        if (state.isLoading)
            loading.show()
        else
            loading.close()

        // The error text is shown whenever it is non-blank, whatever the loading flag says.
        if (!state.errorMsg.isNullOrBlank()) {
            ToastUtil.showShort(requireContext(), state.errorMsg)
        }
    }

    private fun handleWarnDetail(dataModel: GetWarnDetailResponse) {
        // A missing aqi falls back to zero, and the marker color is picked from that value.
        createMark(dataModel.latitude, dataModel.longitude, StringUtil.getDoubleNotNull(dataModel.aqi, 0.0f))
        requireView().findViewById<TextView>(R.id.tv_name).text = getString(
            R.string.label_warn_type_station_name,
            dataModel.warnType,
            dataModel.stationName,
            dataModel.belongArea)
        requireView().findViewById<TextView>(R.id.tv_warn_description).text = getWarnDescription(dataModel.warnDescriptionList)
        requireView().findViewById<TextView>(R.id.tv_time).text = dataModel.warnTime

        // Button state depends only on whether gridEventId is blank, so onActivityResult can reuse
        // this method with a fresh id.
        setEventNameBtnText(dataModel.gridEventId, dataModel.gridEventName)
    }

    private fun setEventNameBtnText(eventId: String?, eventName: String?) {
        // Without an event, the label shows a placeholder and create stays enabled; with an event,
        // the label names it and create is disabled so the same warning cannot start a second
        // event.
        if (eventId.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tv_event).text = getString(R.string.label_create_event_empty)
            requireView().findViewById<TextView>(R.id.tv_create_event).text = getString(R.string.create_event)
            requireView().findViewById<TextView>(R.id.tv_create_event).isEnabled = true
        } else {
            val text = getString(R.string.label_create_event_name) + eventName
            val spannableString = SpannableString(text)
            // Colors from the first index of the name to the end. For example, with label "Event:
            // " and name "Fire", the span covers indexes 7 to 11. If the name also appears inside
            // the label, the span starts at that earlier match.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#6ab3a9")),
                text.indexOf(eventName ?: ""),
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_event).text = spannableString
            requireView().findViewById<TextView>(R.id.tv_create_event).text = getString(R.string.create_ed_event)
            requireView().findViewById<TextView>(R.id.tv_create_event).isEnabled = false
        }
    }

    private fun createMark(latitude: Double, longitude: Double, aqi: Double) {
        // Each call adds a new marker centered on the point with an empty title. Its info window
        // is drawn by the MapMarkInfoWindowAdapter set in setMapLocationAndZoom.
        val latLng = LatLng(latitude, longitude)
        val markerOption: MarkerOptions = MarkerOptions()
        markerOption.position(latLng)
        markerOption.anchor(0.5f, 0.5f)
        markerOption.title("")
        markerOption.icon(getBitmapDes(aqi))
        markerOption.infoWindowEnable(true)
        val marker = mAMap.addMarker(markerOption)
        setScaleAnimation(marker, true)
    }

    // Alternates between growing and shrinking the marker forever
    private fun setScaleAnimation(marker: Marker, isToBig: Boolean) {
        // Scales both axes between 1x and 2x over 1000 ms. Each run ends by starting the opposite
        // direction, so one full grow-and-shrink cycle takes two seconds.
        val animation: Animation = if (isToBig) ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f)
        else ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f)

        animation.setDuration(1000L)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {}

            override fun onAnimationEnd() {
                // Recursion through the listener keeps the pulse going for as long as the marker
                // reports an animation end.
                setScaleAnimation(marker, !isToBig)
            }
        })

        marker.setAnimation(animation)
        marker.startAnimation()
    }

    private fun getBitmapDes(aqi: Double): BitmapDescriptor {
        // A 35 by 35 pixel view, with a background picked by GetFacoColor from the AQI value, is
        // turned into the marker icon.
        val view: View = View(requireContext())
        view.setBackgroundResource(GetFacoColor.getBgColorResourceId("AQI", aqi.toFloat()))
        view.layoutParams = ViewGroup.LayoutParams(35, 35)
        return BitmapDescriptorFactory.fromView(view)
    }

    private fun initMapSetting() {
        val uiSettings: UiSettings = mAMap.uiSettings
        // Only the logo margin and the rotation, tilt and zoom-button settings are changed; other
        // map settings keep their defaults.
        uiSettings.setLogoBottomMargin(-100)
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        setMapLocationAndZoom()
    }

    private fun setMapLocationAndZoom() {
        val center = LatLng(AreaConfigure.cityLat.toDouble(), AreaConfigure.cityLng.toDouble())
        mAMap.setInfoWindowAdapter(MapMarkInfoWindowAdapter(requireContext(), null))

        //显示区域位置
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(center))
        //显示区域大小
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(8.7f))
        // Searches for the configured city name with boundaries requested. The answer arrives
        // later in onDistrictSearched on this fragment.
        val districtSearch = DistrictSearch(this@WarnDetailFragment.context)    //实例化地图搜索管理器
        val districtSearchQuery: DistrictSearchQuery = DistrictSearchQuery()    //搜索参数类
        districtSearchQuery.keywords = AreaConfigure.cityName
        districtSearchQuery.setShowBoundary(true)
        districtSearch.query = districtSearchQuery
        districtSearch.setOnDistrictSearchListener(this)
        districtSearch.searchDistrictAsyn()
    }

    override fun onDistrictSearched(result: DistrictResult?) {
        // The search is asynchronous, so by the time it returns the fragment may be detached or
        // have no view; it must stop before touching resources or the map.
        if (!isAdded || view == null) return
        if (result != null) {
            // Only a result whose error code is 1000 is drawn; any other result is dropped without
            // a message.
            if (result.aMapException.errorCode == 1000) {
                val district = result.district
                for (i in district.indices) {
                    val boundaries = district[i].districtBoundary()
                    for (boundary in boundaries) {
                        // Points are separated by ";" and each point is "lng,lat", so index 1 is
                        // the latitude. For example, "120.1,30.2;120.3,30.4" gives one segment
                        // from (30.2, 120.1) to (30.4, 120.3).
                        val boundaryList = boundary.split(";")
                        // Reset for each boundary, so separate boundaries are never joined to each
                        // other.
                        var lastLatlng: LatLng? = null
                        for (v in boundaryList) {
                            val latlngStr = v.split(",")
                            val latlng = LatLng(latlngStr[1].toDouble(), latlngStr[0].toDouble())
                            // The first point only seeds lastLatlng. Each later point adds a
                            // two-point polyline from the previous point, and the last point is
                            // not linked back to the first.
                            if (null != lastLatlng) {
                                val link: MutableList<LatLng> = mutableListOf()
                                link.add(lastLatlng)
                                link.add(latlng)
                                val line: PolylineOptions =
                                    PolylineOptions().addAll(link).width(8.0f)
                                        .color(resources.getColor(R.color.colorPrimary, null))
                                mAMap.addPolyline(line)
                            }
                            lastLatlng = latlng
                        }
                    }
                }
            }
        }
    }

    private fun getWarnDescription(list: List<String>?): SpannableStringBuilder {
        // A null list gives an empty builder. Otherwise each entry goes through
        // SymbolUtil.getSymbolText and entries are joined by newlines, so ["a","b"] becomes the
        // converted "a", a newline, then the converted "b", with no trailing newline.
        return if (list == null)
            SpannableStringBuilder()
        else {
            var stringBuilder = SpannableStringBuilder()
            for (i in list.indices) {
                if (i != 0) stringBuilder = stringBuilder.append("\n")
                stringBuilder = stringBuilder.append(SymbolUtil.getSymbolText(list[i]))
            }
            stringBuilder
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any OK result with a non-empty "event_id" extra links
        // that event and reuses the event name from the current detail for the label.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val eventId = data.getStringExtra("event_id") ?: ""
            if (!TextUtils.isEmpty(eventId)) {
                viewModel.setEventId(eventId)
                setEventNameBtnText(eventId, viewModel.warnDetailLiveData.value?.gridEventName)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view's lifecycle follows the fragment's: resume, pause, destroy and save are
        // forwarded below.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        // Also removes the markers and boundary lines this fragment added to the map.
        mAMap.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Argument key shared by instance() and the lookup in onViewCreated.
         */
        private const val EXTRA_ID = "id"

        fun instance(id: String): WarnDetailFragment = WarnDetailFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ID, id)
            }
        }
    }
}
